// Stand-in for the school's backend (which can't be had): online enrolment (packages, discount codes, grades,
// the user's enrolment with its payment, cancel and signed contract) and the Mine tab's signStatus in user/userProfile.
// Puts server.shared "enrolPaid" (BiConsumer<User, Long id>), "enrolMoney" (BiFunction<User, Long id, Double>) and
// "enrolSubject" (BiFunction<User, Long id, String>, the package name, for the wallet bill).
// Each user has one enrolment: status 1 not enrolled (or cancelled), 2 waiting for payment, 3 enrolled (paid).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

final class EnrolPaths
{
    private static final String[] STATUS_NAMES = {"", "未报名", "未付款", "已报名"};
    private static final int OFFLINE = 10;
    /** What VIP (driveType 1) adds to the package price. */
    private static final int VIP_MONEY = 200;

    private static long sNextId = 70001;

    private EnrolPaths()
    {}

    /** One user's enrolment, sent as it is by user/unpaidSign (EnrollPageResponse) and copied into user/userSign. */
    static final class Enrol
    {
        long id;
        long pageId;
        String pageName;
        String pageInsuranceId;
        String pageInsuranceName;
        String userName;
        String userTel;
        String userIdentityNo;
        int status;
        /** 1 waiting, 2 paid. */
        int payStatus;
        int payType;
        String payTypeName;
        double payMoney;
        long createTime;
        String contractUrl;
        Integer driveType;
        Long siteId;
        String siteName;
        String couponCode;
        Integer userType;
        Integer universityId;
        Integer grade;
    }

    static void register(StubServer s)
    {
        BiConsumer<User, Long> paid = (u, id) -> {
            Enrol e = enrol(u);
            if (e != null && e.id == id && e.status == 2)
            {
                e.status = 3;
                e.payStatus = 2;
            }
        };
        s.shared.put("enrolPaid", paid);
        // what is still to pay for the user's enrolment of that id; null when it is paid or not theirs
        BiFunction<User, Long, Double> due = (u, id) -> {
            Enrol e = enrol(u);
            return e != null && e.id == id && e.status == 2 ? e.payMoney : null;
        };
        s.shared.put("enrolMoney", due);
        s.shared.put("enrolSubject", (BiFunction<User, Long, String>) (u, id) -> enrol(u).pageName);
        // the seeded trainee's enrolment, which the school has marked paid
        s.trainee((u, t) -> {
            Enrol e = new Gson().fromJson(t.get("enrol"), Enrol.class);
            e.id = sNextId++;
            e.createTime = System.currentTimeMillis();
            e.userTel = String.valueOf(u.mobile);
            u.data.put("enrol", e);
        });
        s.onProfile((u, p) -> {
            Enrol e = enrol(u);
            int status = e == null ? 1 : e.status;
            p.put("signStatus", status);
            p.put("signStatusName", STATUS_NAMES[status]);
        });

        s.on("/app/user/userSign.json", c -> {
            User u = c.user();
            String city = c.param("cityId", null);
            List<JsonObject> packages = new ArrayList<>();
            for (JsonElement el : s.seed().getAsJsonArray("packages"))
            {
                JsonObject p = el.getAsJsonObject().deepCopy();
                if (city != null && !city.equals(p.get("cityId").getAsString()))
                    continue;
                p.addProperty("url", s.url() + p.get("url").getAsString());
                p.addProperty("contractUrl", s.url() + p.get("contractUrl").getAsString());
                packages.add(p);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            Enrol e = enrol(u);
            int status = e == null ? 1 : e.status;
            r.put("status", status);
            r.put("statusName", STATUS_NAMES[status]);
            r.put("type", s.seed().get("enrolTypes"));
            r.put("packagelist", packages);
            if (e != null)
            {
                // the form is filled again with what the user sent last time
                r.put("id", e.id);
                r.put("pageId", (int) e.pageId);
                r.put("pageName", e.pageName);
                r.put("userName", e.userName);
                r.put("userTel", e.userTel);
                r.put("userIdentityNo", e.userIdentityNo);
                r.put("userType", e.userType);
                r.put("driveType", e.driveType);
                r.put("universityId", e.universityId);
                r.put("grade", e.grade);
                r.put("siteId", e.siteId);
                r.put("siteName", e.siteName);
                r.put("couponCode", e.couponCode);
                r.put("payType", e.payType);
                r.put("payTypeName", e.payTypeName);
                r.put("payMoney", (int) e.payMoney);
                r.put("createTime", e.createTime);
                r.put("contractUrl", e.contractUrl);
            }
            return r;
        });

        s.on("/app/user/getDiscountMoneyByCode.json", c -> {
            c.user();
            return discount(s, c.param("couponCode", ""), c.longParam("packageId"));
        });

        s.on("/app/user/userGrade.json", c -> {
            c.user();
            return s.seed().get("grades");
        });

        // without a sign (the pending enrolment's offline payment) the enrolment is found by userMobile
        s.on("/app/user/payment.json", c -> {
            User u = c.param("sign") != null ? c.user() : s.user(c.longParam("userMobile"));
            JsonObject pack = pack(s, c.longParam("packageId"));
            Enrol e = enrol(u);
            if (e != null && e.status == 3)
                throw new Fail("您已报名，无需重复报名");
            if (e == null || e.status != 2)
            {
                e = new Enrol();
                e.id = sNextId++;
                e.createTime = System.currentTimeMillis();
                need(c, "username");
                need(c, "userIdentityNo");
                need(c, "siteId");
            }
            e.userName = c.param("username", e.userName);
            e.userIdentityNo = c.param("userIdentityNo", e.userIdentityNo);
            if (c.param("siteId", null) != null)
                e.siteId = c.longParam("siteId");
            JsonObject site = e.siteId == null ? null : HomePaths.find(s, "sites", e.siteId);
            e.siteName = site == null ? null : site.get("siteName").getAsString();
            e.userTel = String.valueOf(u.mobile);
            e.pageId = pack.get("id").getAsLong();
            e.pageName = pack.get("title").getAsString();
            e.pageInsuranceId = c.param("insuranceId", e.pageInsuranceId);
            if (c.param("type", null) != null)
                e.userType = c.intParam("type", 1);
            if (c.param("driveType", null) != null)
                e.driveType = c.intParam("driveType", 0);
            if (c.param("universityId", null) != null)
                e.universityId = c.intParam("universityId", 0);
            if (c.param("grade", null) != null)
                e.grade = c.intParam("grade", 0);
            e.couponCode = c.param("couponCode", e.couponCode);
            int money = pack.get("presentPrice").getAsInt() + (e.driveType != null && e.driveType == 1 ? VIP_MONEY : 0);
            if (e.couponCode != null)
                money -= discount(s, e.couponCode, e.pageId);
            e.payMoney = Math.max(0, money);
            e.payType = c.intParam("payPlatId", OFFLINE);
            e.payTypeName = e.payType == 8 ? "支付宝" : e.payType == 9 ? "微信支付" : e.payType == 100 ? "钱包" : "线下支付";
            e.status = 2;
            e.payStatus = 1;
            u.data.put("enrol", e);
            return payReply(e);
        });

        s.on("/app/user/unpaidSign.json", c -> {
            User u = s.user(c.longParam("userMobile"));
            Enrol e = enrol(u);
            if (e == null)
                throw new Fail("暂无报名信息");
            e.userTel = String.valueOf(u.mobile);
            return e;
        });

        s.on("/app/user/cancelPayment.json", c -> {
            Enrol e = enrol(c.user());
            if (e == null || e.id != c.longParam("id") || e.status == 1)
                throw new Fail("报名信息不存在");
            if (e.status == 3)
                throw new Fail("已缴费的报名不能取消");
            e.status = 1;
            e.payStatus = 0;
            return true;
        });

        // the signature (multipart "file") goes into a PDF of the signed contract, served from /files/
        s.on("/app/user/signContract.json", c -> {
            Enrol e = enrol(c.user());
            if (e == null || e.status == 1)
                throw new Fail("请先报名");
            File sign = c.file("file");
            if (sign == null)
                throw new Fail("请先签名");
            try
            {
                BufferedImage image = ImageIO.read(sign);
                if (image == null)
                    throw new Fail("签名图片错误");
                File pdf = s.newUploadFile("contract-" + e.id + ".pdf");
                Files.write(pdf.toPath(), contractPdf(e, image));
                e.contractUrl = s.url() + "/files/" + pdf.getName();
            } catch (IOException x)
            {
                throw new Fail("签名图片错误");
            }
            return 1;
        });
    }

    static Enrol enrol(User u)
    {
        return (Enrol) u.data.get("enrol");
    }

    private static void need(Call c, String name) throws Fail
    {
        if (c.param(name, null) == null)
            throw new Fail("缺少参数 " + name);
    }

    private static JsonObject pack(StubServer s, long id) throws Fail
    {
        for (JsonElement el : s.seed().getAsJsonArray("packages"))
            if (el.getAsJsonObject().get("id").getAsLong() == id)
                return el.getAsJsonObject();
        throw new Fail("套餐不存在");
    }

    /** The money a discount code takes off that package; state 13000 when the code is unknown or not for it. */
    private static int discount(StubServer s, String code, long packageId) throws Fail
    {
        for (JsonElement el : s.seed().getAsJsonArray("enrolCodes"))
        {
            JsonObject o = el.getAsJsonObject();
            if (!o.get("code").getAsString().equalsIgnoreCase(code.trim()))
                continue;
            if (!o.has("packageIds"))
                return o.get("money").getAsInt();
            for (JsonElement id : o.getAsJsonArray("packageIds"))
                if (id.getAsLong() == packageId)
                    return o.get("money").getAsInt();
        }
        throw new Fail(13000, "无效优惠码");
    }

    /** DoPayResponse: offline rs 1; Alipay one "info"; WeChat the six fields its SDK takes. */
    private static Map<String, Object> payReply(Enrol e)
    {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("orderId", e.id);
        List<Map<String, String>> params = new ArrayList<>();
        if (e.payType == 8)
            params.add(kv("info", "out_trade_no=" + e.id + "&subject=" + e.pageName + "&total_fee=" + e.payMoney));
        else if (e.payType == 9)
        {
            String nonce = Long.toHexString(System.nanoTime());
            params.add(kv("partnerId", "stub-partner"));
            params.add(kv("prepayId", "wx" + e.id));
            params.add(kv("package", "Sign=WXPay"));
            params.add(kv("nonceStr", nonce));
            params.add(kv("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
            params.add(kv("sign", Integer.toHexString((e.id + nonce).hashCode())));
        } else if (e.payType == OFFLINE)
            r.put("rs", 1);
        r.put("PayParams", params);
        return r;
    }

    private static Map<String, String> kv(String key, String value)
    {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("value", value);
        return m;
    }

    /** A one-page PDF: the contract's number, package and date, then the signature image. */
    private static byte[] contractPdf(Enrol e, BufferedImage sign) throws IOException
    {
        int w = sign.getWidth(), h = sign.getHeight();
        ByteArrayOutputStream rgb = new ByteArrayOutputStream(w * h * 3);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
            {
                int p = sign.getRGB(x, y), a = p >>> 24;
                // transparent pixels on white paper
                rgb.write(255 - (255 - (p >> 16 & 255)) * a / 255);
                rgb.write(255 - (255 - (p >> 8 & 255)) * a / 255);
                rgb.write(255 - (255 - (p & 255)) * a / 255);
            }
        Deflater deflater = new Deflater();
        deflater.setInput(rgb.toByteArray());
        deflater.finish();
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished())
            image.write(buf, 0, deflater.deflate(buf));
        deflater.end();

        double dw = Math.min(300, w), dh = dw * h / w;
        String text = "BT /F1 12 Tf 50 780 Td 18 TL (Driving School Enrolment Contract) Tj T* (Contract No. " + e.id
                + ") Tj T* (Package No. " + e.pageId + ") Tj T* (Signed on "
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ") Tj T* (Signature:) Tj ET\n"
                + String.format(Locale.ROOT, "q %.1f 0 0 %.1f 50 %.1f cm /Im1 Do Q\n", dw, dh, 680 - dh);
        List<byte[]> objects = new ArrayList<>();
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [3 0 R] /Count 1 >>"));
        objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >>"
                + " /XObject << /Im1 6 0 R >> >> /Contents 4 0 R >>"));
        objects.add(ascii("<< /Length " + text.length() + " >>\nstream\n" + text + "endstream"));
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        ByteArrayOutputStream im = new ByteArrayOutputStream();
        im.write(ascii("<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h + " /ColorSpace /DeviceRGB"
                + " /BitsPerComponent 8 /Filter /FlateDecode /Length " + image.size() + " >>\nstream\n"));
        image.writeTo(im);
        im.write(ascii("\nendstream"));
        objects.add(im.toByteArray());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("%PDF-1.4\n"));
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++)
        {
            offsets.add(out.size());
            out.write(ascii((i + 1) + " 0 obj\n"));
            out.write(objects.get(i));
            out.write(ascii("\nendobj\n"));
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets)
            tail.append(String.format("%010d 00000 n \n", o));
        tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
                .append("\n%%EOF\n");
        out.write(ascii(tail.toString()));
        return out.toByteArray();
    }

    private static byte[] ascii(String s)
    {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
