// Stand-in for the school's backend (which can't be had): the booking paths (coach calendars and their slots, confirm,
// orders and their payment, appointments and their start/stop/cancel, ratings, complaints, the coach page).
// Slots are made from seed.json "schedules" for today and the next six days: each entry is one coach's day for one
// subject (subjectCode 1 科目二, 2 科目三, 3 科目四) at one site, with its price, places and "HH:mm-HH:mm" times.
// Coaches and sites are read from the seed keys "coaches" and "sites". The coaches' side is not here: a booking that
// is paid (or free) is confirmed at once. An order that is not paid in 15 minutes is cancelled and frees its slots.
// Puts server.shared "orderPaid" / "orderMoney" / "orderSubject" (the wallet payment) and "appointments" (a Function<User, List<Map>>
// of the user's live appointments: driverId, subjectCode, payMoney).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

final class BookingPaths
{
    private static final long PAY_TIME = 15 * 60 * 1000L;
    private static final String[] SUBJECTS = {"", "科目二", "科目三", "科目四"};
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** Appointment states (userStatus): 0 to confirm, 1 not started, 2 going, 3 done, 4 cancelled, 6 refunding, 7 refunded, 9 to rate. */
    private static final Map<Integer, String> USER_STATUS = Map.of(0, "待确认", 1, "未开始", 2, "进行中", 3, "已完成",
            4, "已取消", 6, "退款中", 7, "已退款", 9, "待评价");
    /** Payment platforms of pay/dopay: 8 Alipay, 9 WeChat, 10 offline; 100 the wallet, 0 free. */
    private static final int OFFLINE = 10, WALLET = 100;

    private final StubServer mServer;
    private final Map<Long, Slot> mSlots = new LinkedHashMap<>();
    private final Map<String, List<Slot>> mDays = new LinkedHashMap<>();
    private final Map<Long, Order> mOrders = new LinkedHashMap<>();
    private final Map<Long, Appointment> mAppointments = new LinkedHashMap<>();
    /** Ratings by coach id, newest first (EvaluateListResponse rows). */
    private final Map<Long, List<Map<String, Object>>> mRatings = new LinkedHashMap<>();
    /** Enrolments paid offline through pay/dopay type 2, by id. */
    private final List<Long> mOfflineEnrols = new ArrayList<>();
    private long mNextSlot = 1, mNextOrder = 1001, mNextAppointment = 1;

    private static final class Slot
    {
        long id, driverId, siteId;
        int subject, maxNum, currentNum;
        double price;
        LocalDate date;
        String start, end;

        long at(String time)
        {
            return LocalDateTime.of(date, LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
    }

    private static final class Order
    {
        long id, userId, createTime;
        List<Slot> slots = new ArrayList<>();
        double money;
        /** 0 unpaid, 1 paid, 4 cancelled. */
        int state;
        Integer payType;
    }

    private static final class Appointment
    {
        long id, userId;
        Order order;
        Slot slot;
        int status = 1, userStatus = 1;
        boolean modified;
        Map<String, Object> rating;
        List<String> complaints = new ArrayList<>();
    }

    private BookingPaths(StubServer s)
    {
        mServer = s;
    }

    @SuppressWarnings("unused")
    static void register(StubServer s)
    {
        BookingPaths b = new BookingPaths(s);
        s.on("/app/user/driverCalendar.json", b::calendar);
        s.on("/app/user/confirmAppointment.json", c -> b.confirm(c.user(), b.slots(c.param("scheduleIds"))));
        s.on("/app/user/submitorder.json", c -> {
            Order o = b.order(c.user(), b.slots(c.param("strScheduleIds")));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("orderId", o.id);
            r.put("payMoney", o.money);
            return r;
        });
        s.on("/app/user/freeAppointment.json", c -> {
            List<Slot> slots = b.slots(c.param("scheduleIds"));
            if (sum(slots) > 0)
                throw new Fail("所选时段不是免费时段");
            b.paid(b.order(c.user(), slots), 0);
            return true;
        });
        s.on("/app/user/confirmCourselist.json", c -> b.courseList(c.user(), c.intParam("subjectCode", 1),
                b.slots(c.param("scheduleIds"))));
        s.on("/app/user/modifyAppointment.json", c -> b.modify(b.appointment(c), b.slots(c.param("scheduleIds"))));

        s.on("/app/user/getUserOrderDetail.json", c -> b.orderDetail(c.user(), b.userOrder(c)));
        s.on("/app/user/optionOrder.json", c -> {
            Order o = b.userOrder(c);
            if (o.state != 0)
                throw new Fail("订单已支付或已取消");
            b.cancel(o);
            return true;
        });
        s.on("/app/pay/dopay.json", b::doPay);
        s.on("/app/pay/isSuccess.json", b::isSuccess);
        s.shared.put("orderMoney", (BiFunction<User, Long, Double>) (u, id) -> {
            Order o = b.live(id);
            return o != null && o.userId == u.id && o.state == 0 ? o.money : null;
        });
        s.shared.put("orderSubject", (BiFunction<User, Long, String>) (u, id) -> SUBJECTS[b.live(id).slots.get(0).subject]);
        s.shared.put("orderPaid", (BiConsumer<User, Long>) (u, id) -> {
            Order o = b.live(id);
            if (o != null && o.userId == u.id && o.state == 0)
                b.paid(o, WALLET);
        });
        s.shared.put("appointments", (Function<User, List<Map<String, Object>>>) u -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Appointment a : b.mAppointments.values())
            {
                if (a.userId == u.id && a.userStatus != 4 && a.userStatus != 6 && a.userStatus != 7)
                {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("driverId", a.slot.driverId);
                    m.put("subjectCode", a.slot.subject);
                    m.put("payMoney", a.slot.price);
                    list.add(m);
                }
            }
            return list;
        });

        s.on("/app/user/getAppointmentList.json", c -> {
            User u = c.user();
            String status = c.param("status", null);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Appointment a : b.mine(u))
                if (status == null || b.inTab(a, Integer.parseInt(status)))
                    rows.add(b.row(a));
            return s.page(rows, c);
        });
        s.on("/app/user/waittingPayOrderList.json", c -> {
            User u = c.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Order o : b.orders(u))
                if (o.state == 0)
                    rows.add(b.orderDetail(u, o));
            return s.page(rows, c);
        });
        s.on("/app/user/appointmentListCount.json", c -> {
            User u = c.user();
            int[] n = new int[10];
            for (Appointment a : b.mine(u))
                n[a.userStatus]++;
            int unpaid = 0;
            for (Order o : b.orders(u))
                if (o.state == 0)
                    unpaid++;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("wattingPayNum", unpaid);
            r.put("wattgingNum", n[0]);
            r.put("confirmNum", n[1]);
            r.put("evaluateNum", n[9]);
            r.put("refundingNum", n[6]);
            return r;
        });
        s.on("/app/user/appointmentDetail.json", c -> b.detail(b.appointment(c)));
        s.on("/app/user/optionAppointment.json", c -> b.option(c.user(), b.appointment(c), c.intParam("status", 0)));
        s.on("/app/user/complaints.json", c -> {
            Appointment a = b.appointment(c);
            String ids = c.param("complaintsIds", "").replaceAll("[\\[\\]\\s]", "");
            if (ids.isEmpty())
                throw new Fail("请选择投诉项");
            Collections.addAll(a.complaints, ids.split(","));
            return a.complaints.size();
        });
        s.on("/app/evaluate/add.json", c -> b.rate(c, b.appointment(c)));
        s.on("/app/evaluate/list.json", c -> s.page(b.mRatings.getOrDefault(c.longParam("driverId"), new ArrayList<>()), c));
        s.on("/app/user/driverIndex.json", c -> b.coachPage(c.longParam("driverId")));
    }

    // ---- slots and the calendar ----

    /** The slots of one coach's day, made from the seed's "schedules" on first use. */
    private List<Slot> day(long driverId, int subject, LocalDate date)
    {
        String key = driverId + "/" + subject + "/" + date;
        List<Slot> list = mDays.get(key);
        if (list != null)
            return list;
        list = new ArrayList<>();
        JsonArray seed = mServer.seed().has("schedules") ? mServer.seed().getAsJsonArray("schedules") : new JsonArray();
        for (JsonElement e : seed)
        {
            JsonObject t = e.getAsJsonObject();
            if (t.get("driverId").getAsLong() != driverId || t.get("subjectCode").getAsInt() != subject)
                continue;
            for (JsonElement time : t.getAsJsonArray("times"))
            {
                Slot slot = new Slot();
                slot.id = mNextSlot++;
                slot.driverId = driverId;
                slot.subject = subject;
                slot.siteId = t.has("siteId") ? t.get("siteId").getAsLong() : 0;
                slot.price = t.get("price").getAsDouble();
                slot.maxNum = t.has("maxNum") ? t.get("maxNum").getAsInt() : 1;
                slot.date = date;
                slot.start = time.getAsString().split("-")[0];
                slot.end = time.getAsString().split("-")[1];
                list.add(slot);
                mSlots.put(slot.id, slot);
            }
        }
        list.sort((a, b) -> a.start.compareTo(b.start));
        mDays.put(key, list);
        return list;
    }

    private Object calendar(Call c) throws Fail
    {
        long driverId = c.longParam("driverId");
        int subject = c.intParam("scheduleTypeCode", 1);
        Long siteId = c.param("siteId", null) == null ? null : c.longParam("siteId");
        JsonObject coach = HomePaths.find(mServer, "coaches", driverId);
        if (coach == null)
            throw new Fail("教练不存在");
        LocalDate today = LocalDate.now();
        LocalDate date = c.param("date", null) == null ? today : LocalDate.parse(c.param("date"));
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < 7; i++)
        {
            LocalDate d = today.plusDays(i);
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            day.put("strDate", d.toString());
            day.put("strDateFull", (i == 0 ? "今天" : WEEK[d.getDayOfWeek().getValue() - 1]) + "\n" + d.getMonthValue() + "-" + d.getDayOfMonth());
            day.put("dayOfMonth", d.getDayOfMonth());
            day.put("havePublish", !day(driverId, subject, d).isEmpty());
            day.put("toDay", i == 0);
            days.add(day);
        }
        // the day's slots in rows of morning, afternoon and evening
        Map<Integer, List<Map<String, Object>>> rows = new TreeMap<>();
        Long shownSite = siteId;
        for (Slot slot : day(driverId, subject, date))
        {
            if (siteId != null && slot.siteId != siteId)
                continue;
            shownSite = slot.siteId;
            int hour = Integer.parseInt(slot.start.substring(0, 2));
            rows.computeIfAbsent(hour < 12 ? 0 : hour < 18 ? 1 : 2, k -> new ArrayList<>()).add(scheduleVO(slot));
        }
        List<Map<String, Object>> dm = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> row : rows.entrySet())
        {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("strTime", new String[]{"上午", "下午", "晚上"}[row.getKey()]);
            m.put("scheduleVOList", row.getValue());
            dm.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dt", date.toString());
        data.put("dm", dm);
        Map<String, Object> driver = new LinkedHashMap<>();
        JsonObject site = shownSite == null ? null : HomePaths.find(mServer, "sites", shownSite);
        driver.put("siteId", shownSite);
        driver.put("siteName", site == null ? null : text(site, "siteName"));
        driver.put("longitude", site == null ? 0 : number(site, "siteLongitude"));
        driver.put("latitude", site == null ? 0 : number(site, "siteLatitude"));
        driver.put("driverAvatar", image(coach));
        driver.put("driverName", coachName(coach));
        driver.put("driverSex", (int) number(coach, "sex"));
        driver.put("driverTeachAge", (int) number(coach, "driverTeachAge"));
        driver.put("authStatus", (int) number(coach, "authStatus"));
        driver.put("driverScore", score(driverId, coach));
        driver.put("dirverCarNumber", text(coach, "carNumber"));
        driver.put("driverCarName", text(coach, "carName"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("driver", driver);
        r.put("calendar", days);
        r.put("data", Collections.singletonList(data));
        return r;
    }

    private Map<String, Object> scheduleVO(Slot slot)
    {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("scheduleId", slot.id);
        m.put("startTime", slot.start);
        m.put("endTime", slot.end);
        m.put("schedulePrice", slot.price);
        m.put("status", "1");
        m.put("expire", slot.at(slot.start) <= System.currentTimeMillis());
        m.put("scheduleMaxNum", slot.maxNum);
        m.put("scheduleCurrentNum", slot.currentNum);
        return m;
    }

    /** The slots of "[12,40]" that can still be booked. */
    private List<Slot> slots(String ids) throws Fail
    {
        String list = ids == null ? "" : ids.replaceAll("[\\[\\]\\s]", "");
        if (list.isEmpty())
            throw new Fail("请选择预约时段");
        expire();
        List<Slot> slots = new ArrayList<>();
        for (String id : list.split(","))
        {
            Slot slot;
            try
            {
                slot = mSlots.get(Long.parseLong(id));
            } catch (NumberFormatException e)
            {
                slot = null;
            }
            if (slot == null)
                throw new Fail("预约时段不存在");
            if (slot.at(slot.start) <= System.currentTimeMillis())
                throw new Fail(slot.date + " " + slot.start + " 已过期");
            if (slot.currentNum >= slot.maxNum)
                throw new Fail(slot.date + " " + slot.start + " 已约满");
            slots.add(slot);
        }
        return slots;
    }

    private static double sum(List<Slot> slots)
    {
        double money = 0;
        for (Slot slot : slots)
            money += slot.price;
        return money;
    }

    private Map<String, Object> confirm(User u, List<Slot> slots)
    {
        Slot first = slots.get(0);
        JsonObject coach = HomePaths.find(mServer, "coaches", first.driverId);
        JsonObject site = HomePaths.find(mServer, "sites", first.siteId);
        List<Map<String, Object>> times = new ArrayList<>();
        StringBuilder dates = new StringBuilder();
        for (Slot slot : slots)
        {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("scheduleStartTime", "" + slot.at(slot.start));
            t.put("scheduleEndTime", "" + slot.at(slot.end));
            t.put("schedulePrice", slot.price);
            times.add(t);
            if (dates.indexOf(slot.date.toString()) < 0)
                dates.append(dates.length() == 0 ? "" : ",").append(slot.date);
        }
        double money = sum(slots);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("subjectName", SUBJECTS[first.subject]);
        r.put("driverName", coach == null ? null : coachName(coach));
        r.put("siteName", site == null ? null : text(site, "siteName"));
        r.put("strDate", dates.toString());
        r.put("userName", u.name);
        r.put("userMobile", "" + u.mobile);
        r.put("lianjuType", money > 0 ? "1" : "2");
        r.put("lianjuAmount", String.format("%.2f", money));
        r.put("warningMsg", busy(u, slots));
        r.put("scheduleVO", times);
        return r;
    }

    /** A warning when the user has another lesson at one of these times, else "". */
    private String busy(User u, List<Slot> slots)
    {
        for (Appointment a : mine(u))
            for (Slot slot : slots)
                if (a.userStatus <= 2 && a.slot.date.equals(slot.date) && a.slot.start.equals(slot.start))
                    return "您在 " + slot.date + " " + slot.start + " 已有预约，请注意时间安排";
        return "";
    }

    private Map<String, Object> courseList(User u, int subject, List<Slot> slots) throws Fail
    {
        Slot first = slots.get(0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Slot slot : slots)
        {
            if (slot.driverId != first.driverId)
                throw new Fail("请选择同一教练的时段");
            Map<String, Object> m = scheduleVO(slot);
            m.put("scheduleDate", slot.date.toString());
            m.put("scheduleStartTime", slot.at(slot.start));
            m.put("scheduleEndTime", slot.at(slot.end));
            m.put("schedulePrice", (int) slot.price);
            m.put("scheduleMinNum", 1);
            list.add(m);
        }
        JsonObject site = HomePaths.find(mServer, "sites", first.siteId);
        Map<String, Object> siteVO = new LinkedHashMap<>();
        siteVO.put("siteId", first.siteId);
        if (site != null)
        {
            siteVO.put("siteName", text(site, "siteName"));
            siteVO.put("siteAddr", text(site, "siteAddr"));
            siteVO.put("siteLatitude", number(site, "siteLatitude"));
            siteVO.put("siteLongitude", number(site, "siteLongitude"));
            siteVO.put("siteStar", (int) number(site, "siteStar"));
        }
        JsonObject coach = HomePaths.find(mServer, "coaches", first.driverId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("subjectTypeCode", subject);
        r.put("subjectTypeName", SUBJECTS[subject == 1 ? 1 : 2]);
        r.put("driverId", first.driverId);
        r.put("driverName", coach == null ? null : coachName(coach));
        r.put("baseSiteVO", siteVO);
        r.put("baseScheduleVOList", list);
        // the contract hours chosen, kept for the course start (user/startCourse)
        u.data.put("courseList" + (subject == 1 ? "K2" : "K3"), r);
        return r;
    }

    // ---- orders ----

    /** A new unpaid order that holds its slots for 15 minutes. */
    private Order order(User u, List<Slot> slots)
    {
        Order o = new Order();
        o.id = mNextOrder++;
        o.userId = u.id;
        o.createTime = System.currentTimeMillis();
        o.slots.addAll(slots);
        o.money = sum(slots);
        for (Slot slot : slots)
            slot.currentNum++;
        mOrders.put(o.id, o);
        return o;
    }

    /** Marks the order paid and makes one appointment per slot. */
    private void paid(Order o, int payType)
    {
        o.state = 1;
        o.payType = payType;
        for (Slot slot : o.slots)
        {
            Appointment a = new Appointment();
            a.id = mNextAppointment++;
            a.userId = o.userId;
            a.order = o;
            a.slot = slot;
            mAppointments.put(a.id, a);
        }
    }

    private void cancel(Order o)
    {
        o.state = 4;
        for (Slot slot : o.slots)
            slot.currentNum--;
    }

    /** Cancels the unpaid orders whose time is up. */
    private void expire()
    {
        long now = System.currentTimeMillis();
        for (Order o : mOrders.values())
            if (o.state == 0 && o.createTime + PAY_TIME <= now)
                cancel(o);
    }

    private Order live(long id)
    {
        expire();
        return mOrders.get(id);
    }

    private Order userOrder(Call c) throws Fail
    {
        User u = c.user();
        Order o = live(c.longParam("orderId"));
        if (o == null || o.userId != u.id)
            throw new Fail("订单不存在");
        return o;
    }

    private List<Order> orders(User u)
    {
        expire();
        List<Order> list = new ArrayList<>();
        for (Order o : mOrders.values())
            if (o.userId == u.id)
                list.add(0, o);
        return list;
    }

    /** WaitPayDetailResponse (also a WaitingPayOrderResponse row). */
    private Map<String, Object> orderDetail(User u, Order o)
    {
        Slot first = o.slots.get(0);
        Map<String, Object> r = new LinkedHashMap<>();
        long left = Math.max(0, o.createTime + PAY_TIME - System.currentTimeMillis());
        r.put("orderId", o.id);
        r.put("orderSn", 20000000L + o.id);
        r.put("setPayPwd", u.data.get("payPwd") != null);
        r.put("userName", u.name);
        r.put("userMobile", "" + u.mobile);
        r.put("subjectCode", "" + first.subject);
        r.put("subjectName", SUBJECTS[first.subject]);
        r.put("subjectTotalTime", o.slots.size());
        r.put("payType", o.payType == null ? null : "" + o.payType);
        r.put("status", "" + o.state);
        r.put("payState", o.state == 1 ? "已支付" : o.state == 4 ? "已取消" : "未支付");
        r.put("payMoney", o.money);
        r.put("purchaseMoney", o.money);
        r.put("payDiscountMoney", 0.0);
        r.put("remainTime", o.state == 0 ? left : 0);
        r.put("remianTime", (left + 59999) / 60000 + "分钟");
        r.put("createTime", o.createTime);
        r.put("expireTime", o.createTime + PAY_TIME);
        r.putAll(place(first, o.state == 1));
        List<Map<String, Object>> lock = new ArrayList<>();
        for (Slot slot : o.slots)
        {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("scheduleId", slot.id);
            m.put("calenderDate", slot.at("00:00"));
            m.put("strCalenderDate", slot.date.toString());
            m.put("weekDay", WEEK[slot.date.getDayOfWeek().getValue() - 1]);
            m.put("startTime", slot.start);
            m.put("endTime", slot.end);
            m.put("scheduleStartTime", slot.at(slot.start));
            m.put("scheduleEndTime", slot.at(slot.end));
            m.put("schedulePrice", slot.price);
            m.put("scheduleCurrentNum", slot.currentNum);
            lock.add(m);
        }
        r.put("lockScheduleVO", lock);
        return r;
    }

    /** The coach and site fields of an order or appointment; the coach's phone only once paid. */
    private Map<String, Object> place(Slot slot, boolean paid)
    {
        Map<String, Object> r = new LinkedHashMap<>();
        JsonObject coach = HomePaths.find(mServer, "coaches", slot.driverId);
        JsonObject site = HomePaths.find(mServer, "sites", slot.siteId);
        r.put("driverId", slot.driverId);
        r.put("siteId", slot.siteId);
        if (coach != null)
        {
            r.put("driverName", coachName(coach));
            r.put("driverAvatar", image(coach));
            r.put("driverMobile", paid ? text(coach, "mobile") : null);
            r.put("driverSex", (int) number(coach, "sex"));
            r.put("driverTeachAge", (int) number(coach, "driverTeachAge"));
            r.put("dirverCarNumber", text(coach, "carNumber"));
            r.put("driverCarName", text(coach, "carName"));
        }
        if (site != null)
        {
            r.put("siteName", text(site, "siteName"));
            r.put("siteLatitude", number(site, "siteLatitude"));
            r.put("siteLongitude", number(site, "siteLongitude"));
        }
        return r;
    }

    private Object doPay(Call c) throws Fail
    {
        User u = c.user();
        long id = c.longParam("orderId");
        int plat = c.intParam("payPlatId", 0);
        if (plat != 8 && plat != 9 && plat != OFFLINE)
            throw new Fail("请选择支付方式");
        if (c.intParam("type", 1) == 2)
        {
            // an enrolment (the enrolment area's): offline is paid when the school is
            if (plat == OFFLINE && !mOfflineEnrols.contains(id))
                mOfflineEnrols.add(id);
        } else
        {
            Order o = userOrder(c);
            if (o.state != 0)
                throw new Fail("订单已支付或已取消");
            o.payType = plat;
        }
        List<Map<String, String>> params = new ArrayList<>();
        String trade = "out_trade_no=" + id + "&user=" + u.id + "&t=" + System.currentTimeMillis();
        if (plat == 8)
            params.add(keyValue("info", trade));
        else if (plat == 9)
        {
            params.add(keyValue("partnerId", "stub"));
            params.add(keyValue("prepayId", "wx" + id));
            params.add(keyValue("package", "Sign=WXPay"));
            params.add(keyValue("nonceStr", Long.toHexString(System.nanoTime())));
            params.add(keyValue("timeStamp", "" + System.currentTimeMillis() / 1000));
            params.add(keyValue("sign", Integer.toHexString(trade.hashCode())));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("orderId", id);
        r.put("PayParams", params);
        r.put("rs", plat == OFFLINE ? 1 : 0);
        return r;
    }

    /** 1 with isHasResult 1 when paid; offline counts as paid (at the school). */
    @SuppressWarnings("unchecked")
    private Object isSuccess(Call c) throws Fail
    {
        User u = c.user();
        long id = c.longParam("orderId");
        Order o = live(id);
        if (o != null && o.userId == u.id)
        {
            if (o.state == 0 && o.payType != null && o.payType == OFFLINE)
                paid(o, OFFLINE);
            return o.state == 1 ? 1 : StubServer.noResult(0);
        }
        BiFunction<User, Long, Double> due = (BiFunction<User, Long, Double>) mServer.shared.get("enrolMoney");
        BiConsumer<User, Long> enrolPaid = (BiConsumer<User, Long>) mServer.shared.get("enrolPaid");
        if (mOfflineEnrols.remove(Long.valueOf(id)) && enrolPaid != null)
        {
            enrolPaid.accept(u, id);
            return 1;
        }
        return due != null && due.apply(u, id) == null ? 1 : StubServer.noResult(0);
    }

    // ---- appointments ----

    private List<Appointment> mine(User u)
    {
        List<Appointment> list = new ArrayList<>();
        for (Appointment a : mAppointments.values())
            if (a.userId == u.id)
                list.add(0, a);
        return list;
    }

    private Appointment appointment(Call c) throws Fail
    {
        User u = c.user();
        Appointment a = mAppointments.get(c.longParam("myAppointmentId"));
        if (a == null || a.userId != u.id)
            throw new Fail("预约不存在");
        return a;
    }

    /** The tabs: 0 to confirm, 1 not started, 6 to rate or refunding. */
    private boolean inTab(Appointment a, int tab)
    {
        return tab == 6 ? a.userStatus == 9 || a.userStatus == 6 : a.userStatus == tab;
    }

    /** MyOrderResponse. */
    private Map<String, Object> row(Appointment a)
    {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("myAppointmentId", a.id);
        r.put("subjectName", SUBJECTS[a.slot.subject]);
        Map<String, Object> place = place(a.slot, true);
        r.put("driverName", place.get("driverName"));
        r.put("siteName", place.get("siteName"));
        r.put("totalMoney", a.slot.price);
        r.put("status", a.userStatus);
        r.put("userStatusName", USER_STATUS.get(a.userStatus));
        r.put("strcalenderDate", a.slot.date.toString());
        r.put("weekDay", WEEK[a.slot.date.getDayOfWeek().getValue() - 1]);
        r.put("strStartTime", a.slot.start);
        r.put("strEndTime", a.slot.end);
        return r;
    }

    /** OrderDetailResponse. */
    private Map<String, Object> detail(Appointment a)
    {
        Map<String, Object> r = new LinkedHashMap<>(place(a.slot, true));
        r.put("myAppointmentId", a.id);
        r.put("orderId", a.order.id);
        r.put("orderSn", "" + (20000000L + a.order.id));
        r.put("status", a.status);
        r.put("userStatus", a.userStatus);
        r.put("userStatusName", USER_STATUS.get(a.userStatus));
        r.put("orderType", a.modified ? 2 : 1);
        r.put("subjectCode", a.slot.subject);
        r.put("subjectName", SUBJECTS[a.slot.subject]);
        r.put("purchaseMoney", a.slot.price);
        r.put("payDiscountMoney", 0.0);
        r.put("payMoney", a.slot.price);
        r.put("payTypeName", a.order.payType == 0 ? "免费" : a.order.payType == WALLET ? "钱包"
                : a.order.payType == OFFLINE ? "线下" : a.order.payType == 8 ? "支付宝" : "微信");
        Map<String, Object> schedule = new LinkedHashMap<>();
        schedule.put("strCalenderDate", a.slot.date.toString());
        schedule.put("startTime", a.slot.start);
        schedule.put("endTime", a.slot.end);
        r.put("scheduleVO", schedule);
        r.put("evaluateInfo", a.rating);
        return r;
    }

    /** Start (2), stop (3) or cancel (4). */
    private Object option(User u, Appointment a, int option) throws Fail
    {
        if (option == 2 && a.userStatus == 1)
            a.status = a.userStatus = 2;
        else if (option == 3 && a.userStatus == 2)
        {
            a.status = 3;
            a.userStatus = 9;
        } else if (option == 4 && a.userStatus <= 1)
        {
            a.status = 9;
            a.slot.currentNum--;
            a.userStatus = a.order.payType == 0 ? 4 : 6;
            // the wallet gives the order back once none of its lessons is left
            boolean left = false;
            for (Appointment other : mAppointments.values())
                left |= other.order == a.order && other.userStatus <= 2;
            if (!left && a.order.payType == WALLET && WalletPaths.refund(u, a.order.id))
                for (Appointment other : mAppointments.values())
                    if (other.order == a.order && other.userStatus == 6)
                        other.userStatus = 7;
        } else
            throw new Fail("当前状态不能进行该操作");
        return true;
    }

    private Object modify(Appointment a, List<Slot> slots) throws Fail
    {
        if (a.modified)
            throw new Fail("每个订单只允许改约一次");
        if (a.userStatus > 1)
            throw new Fail("当前状态不能改约");
        Slot slot = slots.get(0);
        if (slots.size() != 1 || slot.price != a.slot.price || slot.driverId != a.slot.driverId)
            throw new Fail("请选择一个同价的时段");
        a.slot.currentNum--;
        slot.currentNum++;
        a.slot = slot;
        a.modified = true;
        return true;
    }

    private Object rate(Call c, Appointment a) throws Fail
    {
        if (a.userStatus != 9)
            throw new Fail("该预约不能评价");
        int star = c.intParam("star", 0);
        if (star < 1 || star > 5)
            throw new Fail("请选择评分");
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String code : c.param("tagIds", "").replaceAll("[\\[\\]\\s]|null", "").split(","))
        {
            String name = tagName(code);
            if (name != null)
            {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("tagName", name);
                tags.add(tag);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("starLevel", star);
        info.put("evaluateContent", c.param("content", ""));
        info.put("evaluateTagList", tags);
        a.rating = info;
        a.userStatus = 3;
        User u = c.user();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("anonymityFlag", "true".equals(c.param("anonymity")) ? 1 : 0);
        row.put("userAvatar", u.avatar);
        row.put("userName", u.alias.isEmpty() ? u.name.isEmpty() ? "" + u.mobile : u.name : u.alias);
        row.put("starLevel", star);
        row.put("evaluateDate", System.currentTimeMillis());
        row.put("evaluateContent", info.get("evaluateContent"));
        row.put("subjectName", SUBJECTS[a.slot.subject]);
        row.put("tags", tags);
        mRatings.computeIfAbsent(a.slot.driverId, k -> new ArrayList<>()).add(0, row);
        return true;
    }

    /** The rating tags' names (dicts 10002088-10002092), by typeDictCode. */
    private String tagName(String code)
    {
        for (int parent = 10002088; parent <= 10002092; parent++)
            for (JsonElement e : CorePaths.dicts(mServer, "" + parent))
                if (e.getAsJsonObject().get("typeDictCode").getAsString().equals(code))
                    return e.getAsJsonObject().get("typeDictName").getAsString();
        return null;
    }

    /** DriverIndexRes: the coach, its order count, mean rating and tag counts. */
    @SuppressWarnings("unchecked")
    private Object coachPage(long driverId) throws Fail
    {
        JsonObject coach = HomePaths.find(mServer, "coaches", driverId);
        if (coach == null)
            throw new Fail("教练不存在");
        int orders = 0;
        for (Appointment a : mAppointments.values())
            if (a.slot.driverId == driverId)
                orders++;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> rating : mRatings.getOrDefault(driverId, new ArrayList<>()))
            for (Map<String, Object> tag : (List<Map<String, Object>>) rating.get("tags"))
                counts.merge((String) tag.get("tagName"), 1, Integer::sum);
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet())
        {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("tagName", e.getKey());
            tag.put("count", e.getValue());
            tags.add(tag);
        }
        JsonObject site = HomePaths.find(mServer, "sites", (long) number(coach, "siteId"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("driverId", driverId);
        r.put("driverName", coachName(coach));
        r.put("driverAvatar", image(coach));
        r.put("driverMobile", (long) number(coach, "mobile"));
        r.put("driverSex", (int) number(coach, "sex"));
        r.put("driverTeachAge", (int) number(coach, "driverTeachAge"));
        r.put("dirverCarNumber", text(coach, "carNumber"));
        r.put("driverCarName", text(coach, "carName"));
        r.put("orderNum", orders);
        r.put("score", score(driverId, coach));
        r.put("trainingSchoolName", site == null ? null : text(site, "siteName"));
        r.put("evaluateTagVOList", tags);
        return r;
    }

    /** The mean of the coach's ratings, or its seed score before any. */
    private double score(long driverId, JsonObject coach)
    {
        List<Map<String, Object>> ratings = mRatings.getOrDefault(driverId, new ArrayList<>());
        if (ratings.isEmpty())
            return number(coach, "score");
        double sum = 0;
        for (Map<String, Object> rating : ratings)
            sum += (Integer) rating.get("starLevel");
        return Math.round(sum / ratings.size() * 10) / 10.0;
    }

    // ---- seed ----

    /** The coach's photo; a path that starts with "/" is served by this server. */
    private String image(JsonObject coach)
    {
        String path = text(coach, "avatar");
        return path != null && path.startsWith("/") ? mServer.url() + path : path;
    }

    private static String coachName(JsonObject coach)
    {
        return coach.has("alias") ? text(coach, "alias") : text(coach, "name");
    }

    private static String text(JsonObject o, String key)
    {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double number(JsonObject o, String key)
    {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static Map<String, String> keyValue(String key, String value)
    {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("value", value);
        return m;
    }
}
