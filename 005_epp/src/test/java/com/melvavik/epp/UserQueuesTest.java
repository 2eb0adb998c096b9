package com.melvavik.epp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvavik.aredis.config.redis.UserEmailStatistics;
import com.melvavik.mailbox.bean.api.request.consumer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.mail.receiver.EmailMarketingReceiverConvert;
import com.melvavik.mailbox.bean.api.request.queue.MessageSender;
import com.melvavik.mailbox.bean.api.request.user.UserEmailAsset;
import com.melvavik.mailbox.bean.api.request.user.email.UserEmailMessage;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UserQueuesTest extends ServiceTestBase {

    private final String config = "cfg-" + System.nanoTime();

    @Autowired
    private UserEmailStatistics statistics;

    @AfterEach
    void removeCounters() {
        statistics.removeKey(config, "statistics");
    }

    private void send(String queue, Object message) {
        post("sendMessage", MessageSender.builder().queueInfo(QueueInfo.builder().queueName(queue).build())
                .message(new Gson().toJson(message)).build());
    }

    private void report(String param, Object value, String date, boolean success, boolean initial) {
        send("user-email", UserEmailMessage.builder().type("EC-01").configId(config).emailMarketingId("em-1").param(param)
                .value(value).date(date).success(success).initial(initial).build());
    }

    private void awaitField(String field, Long value) throws InterruptedException {
        await(() -> value.equals(statistics.findField(config, field)));
    }

    @Test
    void sentMailsAreCountedUntilTheMarketingAndTheSendingEnd() throws Exception {
        report("handling", 2, null, false, true);
        report("handling", 5, null, false, true); // counted once
        report("handling", -1, "2026-12-10", true, false);
        awaitField("sent_2026-12-10", 1L);
        assertEquals(1L, statistics.findField(config, "handling"));
        assertEquals(1L, statistics.findField(config, "ekId_em-1"));

        report("handling", -1, "2026-12-10", false, false);
        await(() -> calls("/sender/endEmailSent").size() == 1);
        assertEquals(1L, statistics.findField(config, "fail_2026-12-10"));
        assertEquals(0L, statistics.findField(config, "ekId_em-1"));
        JsonObject end = calls("/sender/endEmailMarketing").get(0);
        assertEquals("em-1", end.get("emailMarketingId").getAsString());
        assertEquals(config, end.getAsJsonObject("queueInfo").get("groupValue").getAsString());

        ANSWERS.put("/sender/emailReceiverNumber", "{\"status\":0,\"data\":{\"value\":5}}");
        report("handling", 1, null, false, false); // handling at 0: the receivers are asked again
        awaitField("ekId_em-1", 5L);
        assertEquals("TRANSACTION", calls("/sender/emailReceiverNumber").get(0).get("param").getAsString());
    }

    @Test
    void fixResetsAndOtherValuesAreKeptAsText() throws Exception {
        statistics.put("em-fix", config, "info");
        statistics.put(config, "ekId_em-fix", "3");
        send("user-email", UserEmailMessage.builder().type("EC-01-FIX").configId(config).emailMarketingId("em-fix").value(4).build());
        await(() -> statistics.findMap("em-fix", config) == null); // the last step of the fix
        assertEquals(4L, statistics.findField(config, "handling"));
        assertNull(statistics.findField(config, "ekId_em-fix")); // the stale counter of the marketing is gone

        send("user-email", UserEmailMessage.builder().type("EC-01").configId(config).param("missing").build());
        send("user-email", UserEmailMessage.builder().type("EC-01").configId(config).param("note").value("paused").build());
        await(() -> "paused".equals(statistics.findMap(config, "note")));
        assertNull(statistics.findMap(config, "missing"));
    }

    @Test
    void startMailStartsTheMarketingAndAnythingElseMarksItAbnormal() throws Exception {
        send("user-asset", UserEmailAsset.builder().userId("u1").field("EMAIL").type("START_MAIL").emailMarketingId("em-1").build());
        await(() -> calls("/sender/startMails").size() == 1);
        assertEquals("em-1", calls("/sender/startMails").get(0).get("emailMarketingId").getAsString());

        ANSWERS.put("/sender/startMails", "{\"status\":227,\"message\":\"sending\"}");
        send("user-asset", UserEmailAsset.builder().userId("u1").field("EMAIL").type("START_MAIL").emailMarketingId("em-2").build());
        send("user-asset", UserEmailAsset.builder().userId(" ").field("EMAIL").type("START_MAIL").emailMarketingId("em-3").build());
        send("user-asset", UserEmailAsset.builder().userId("u1").field("EMAIL").type("REFUND").emailMarketingId("em-4").build());
        await(() -> calls("/sender/updateEmailMarketingStatus").size() == 3);
        ANSWERS.remove("/sender/startMails");

        List<JsonObject> updates = calls("/sender/updateEmailMarketingStatus");
        updates.forEach(update -> assertEquals(4, update.get("status").getAsInt()));
        assertEquals(List.of("fail to start mail to send. sending", "User Id is empty", "Type[REFUND] is not exist"),
                updates.stream().map(update -> update.get("memo").getAsString()).toList());
    }

    @Test
    void receiverConvertAsksTheMailboxApiOnlyForAMarketingId() throws Exception {
        send("email-receiver-convert", EmailMarketingReceiverConvert.builder().emailMarketingId(" ").build()); // refused
        send("email-receiver-convert", EmailMarketingReceiverConvert.builder().emailMarketingId("em-1").build());
        await(() -> calls("/mailbox/convertEmailReceiverBackground").size() == 1);
        assertEquals("em-1", calls("/mailbox/convertEmailReceiverBackground").get(0).get("emailMarketingId").getAsString());
    }
}
