// Stand-in for the school's backend (which can't be had): the wallet paths (balance, bills and their details, pay
// password, licence photo, withdrawal, wallet payment). Per user in User.data: "walletMoney" (Double), "payPwd",
// "bankCard", "bills" (newest first) and "jszImg" (the licence photo URL, read by the schedule area too).
// Wallet payment asks the order's area for the sum due through server.shared "orderMoney" / "enrolMoney"
// (java.util.function.BiFunction<User, Long orderId, Double>, null when the order is not that area's or not payable),
// then marks it paid through "orderPaid" / "enrolPaid" (java.util.function.BiConsumer<User, Long orderId>); the bill
// takes its subject name from "orderSubject" / "enrolSubject" (BiFunction<User, Long orderId, String>). The seeded
// trainee starts with the seed's "walletMoney".
package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

public final class WalletPaths
{
    /** Withdrawal states of the wallet page (txCode): 1 none, 2 in progress. */
    private static final int TX_NONE = 1, TX_ING = 2;
    /** Wrong pay password, no pay password (the codes PayWalletActivity reads). */
    private static final int WRONG_PWD = 101, NO_PWD = 100;

    private static long sNextBill = 1;

    private WalletPaths()
    {}

    static void register(StubServer s)
    {
        s.onProfile((u, p) -> p.put("money", money(u)));
        s.trainee((u, t) -> u.data.put("walletMoney", t.get("walletMoney").getAsDouble()));

        s.on("/app/user/wallet.json", c -> {
            User u = c.user();
            Map<String, Object> last = lastWithdrawal(u);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("pwdFlag", u.data.get("payPwd") != null);
            // verified: the real-name state the account area puts into the profile is 3 (done)
            r.put("rzFlag", "3".equals(String.valueOf(CorePaths.profile(s, u).get("authFlowStatus"))));
            r.put("money", money(u));
            r.put("userId", u.id);
            r.put("zhouzhiId", last == null ? null : last.get("id"));
            r.put("txCode", last == null ? TX_NONE : last.get("txCode"));
            return r;
        });
        s.on("/app/user/shouzhidetail.json", c -> s.page(c.user().list("bills"), c));
        s.on("/app/user/shouzhidetailFlow.json", c -> {
            long id = c.longParam("id");
            for (Map<String, Object> bill : c.user().<Map<String, Object>>list("bills"))
                if (((Long) bill.get("id")) == id)
                    return bill;
            throw new Fail("账单不存在");
        });

        s.on("/app/user/image.json", c -> {
            User u = c.user();
            if (c.file("file") == null)
                throw new Fail("请上传图片");
            if (c.intParam("type", 0) == 6)
                u.data.put("jszImg", c.fileUrl("file"));
            return true;
        });

        s.on("/app/user/setpaypwd.json", c -> {
            User u = c.user();
            String pwd = c.param("paypwd", "");
            if (!pwd.matches("\\d{6}"))
                throw new Fail("请输入6位支付密码");
            if (!String.valueOf(u.mobile).equals(c.param("mobileNo")))
                throw new Fail("请输入本账号的手机号");
            s.checkCode(c.param("mobileNo"), c.param("code"));
            u.data.put("payPwd", pwd);
            return true;
        });

        s.on("/app/user/txapplyInfo.json", c -> {
            User u = c.user();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userBankcard", u.data.get("bankCard"));
            r.put("canWithdrawMoney", money(u));
            return r;
        });
        s.on("/app/user/txapply.json", c -> {
            User u = c.user();
            checkPwd(u, c.param("pwd"));
            if (u.data.get("jszImg") == null)
                throw new Fail("请先上传驾驶证图片");
            String bankName = bankName(s, c.longParam("bankId"));
            String cardNo = c.param("cardNo", "");
            if (bankName == null || !cardNo.matches("\\d{15,19}"))
                throw new Fail("请输入正确的银行卡");
            double sum = money(u);
            if (sum <= 0)
                throw new Fail("可提现余额不足");
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("userId", u.id);
            card.put("userName", u.name);
            card.put("userMobile", String.valueOf(u.mobile));
            card.put("bankId", c.longParam("bankId"));
            card.put("bankName", bankName);
            card.put("bankType", bankName);
            card.put("bankNo", cardNo);
            u.data.put("bankCard", card);
            // the whole balance leaves the wallet at once; the bank's steps follow
            String to = "提现到" + bankName + "(尾号" + cardNo.substring(cardNo.length() - 4) + ")";
            Map<String, Object> bill = addBill(u, 2, to, -sum, null, null);
            bill.put("txCode", TX_ING);
            List<Map<String, Object>> flows = flows(bill);
            flows.add(flow(1, "提交申请", (Long) bill.get("createTime")));
            flows.add(flow(2, "银行处理中", 0));
            flows.add(flow(2, "到账成功", 0));
            return bill.get("id");
        });

        s.on("/app/pay/yzwpwd.json", c -> {
            User u = c.user();
            checkPwd(u, c.param("pwd"));
            long orderId = c.longParam("orderId");
            boolean enrol = false;
            Double due = ask(s, "orderMoney", u, orderId);
            if (due == null)
            {
                due = ask(s, "enrolMoney", u, orderId);
                enrol = true;
            }
            if (due == null)
                throw new Fail("订单不存在或已支付");
            if (due > money(u))
                throw new Fail("钱包余额不足");
            addBill(u, 1, enrol ? "报名费用" : "预约费用", -due, ask(s, enrol ? "enrolSubject" : "orderSubject", u, orderId), orderId);
            @SuppressWarnings("unchecked")
            BiConsumer<User, Long> paid = (BiConsumer<User, Long>) s.shared.get(enrol ? "enrolPaid" : "orderPaid");
            if (paid != null)
                paid.accept(u, orderId);
            return true;
        });
    }

    /**
     * Gives back what the wallet paid for that order (a refund bill, type 3), e.g. when the order's area
     * cancels it; false when the wallet did not pay it or has refunded it already.
     */
    public static boolean refund(User u, long orderId)
    {
        Map<String, Object> paid = null;
        for (Map<String, Object> bill : u.<Map<String, Object>>list("bills"))
        {
            if (Long.valueOf(orderId).equals(bill.get("orderId")) && (Integer) bill.get("typeId") == 3)
                return false;
            if (Long.valueOf(orderId).equals(bill.get("orderId")) && (Integer) bill.get("typeId") == 1)
                paid = bill;
        }
        if (paid == null)
            return false;
        Map<String, Object> bill = addBill(u, 3, "退款", (Double) paid.get("money"), (String) paid.get("subjectName"), orderId);
        flows(bill).add(flow(1, "申请退款", (Long) bill.get("createTime")));
        flows(bill).add(flow(1, "退回钱包", (Long) bill.get("createTime")));
        return true;
    }

    private static double money(User u)
    {
        return (Double) u.data.getOrDefault("walletMoney", 0.0);
    }

    /** A bill row (newest first) that changes the balance by delta; its money is shown unsigned. */
    private static synchronized Map<String, Object> addBill(User u, int typeId, String typeName, double delta,
                                                            String subjectName, Long orderId)
    {
        u.data.put("walletMoney", Math.round((money(u) + delta) * 100) / 100.0);
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("id", sNextBill++);
        bill.put("typeId", typeId);
        bill.put("typeName", typeName);
        bill.put("money", Math.abs(delta));
        bill.put("createTime", System.currentTimeMillis());
        bill.put("subjectName", subjectName);
        bill.put("orderId", orderId);
        bill.put("flows", new ArrayList<Map<String, Object>>());
        u.<Map<String, Object>>list("bills").add(0, bill);
        return bill;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> flows(Map<String, Object> bill)
    {
        return (List<Map<String, Object>>) bill.get("flows");
    }

    private static Map<String, Object> flow(int status, String typeName, long createTime)
    {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("status", status);
        f.put("typeName", typeName);
        f.put("createTime", createTime);
        return f;
    }

    private static Map<String, Object> lastWithdrawal(User u)
    {
        for (Map<String, Object> bill : u.<Map<String, Object>>list("bills"))
            if ((Integer) bill.get("typeId") == 2)
                return bill;
        return null;
    }

    private static void checkPwd(User u, String pwd) throws Fail
    {
        if (u.data.get("payPwd") == null)
            throw new Fail(NO_PWD, "请先设置支付密码");
        if (!u.data.get("payPwd").equals(pwd))
            throw new Fail(WRONG_PWD, "支付密码错误");
    }

    /** The bank of the banks dict (10002032) whose code is bankId, as SelectBackActivity hands it on. */
    private static String bankName(StubServer s, long bankId)
    {
        for (JsonElement e : CorePaths.dicts(s, "10002032"))
            if (e.getAsJsonObject().get("typeDictCode").getAsString().equals(String.valueOf(bankId)))
                return e.getAsJsonObject().get("typeDictName").getAsString();
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T ask(StubServer s, String hook, User u, long orderId)
    {
        BiFunction<User, Long, T> f = (BiFunction<User, Long, T>) s.shared.get(hook);
        return f == null ? null : f.apply(u, orderId);
    }
}
