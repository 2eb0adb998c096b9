/*
 * End-to-end checks of the email-sender queue. A MailSenderMessage posted to the send endpoint is
 * queued on "email-sender". The service takes the marketing info from Redis through
 * UserEmailStatistics or from the stubbed /sender/findPreparingEmailMarketing answer in ANSWERS,
 * fills the template from param, mails it through GreenMail, and reports to
 * /sender/refreshEmailSentHistory. OutputCaptureExtension captures stdout so the action-log lines
 * can be read when the report itself fails.
 */
package com.melvavik.epp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.melvavik.aredis.config.redis.UserEmailStatistics;
import com.melvavik.mailbox.bean.api.request.consumer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.producer.MailSenderMessage;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class EmailSenderQueueTest extends ServiceTestBase {

    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP);

    /**
     * Template for the marketing info. protocol.setting is itself a JSON string (escaped twice)
     * holding host, port 3025 and sender, and 3025 is the port of GreenMail's
     * ServerSetupTest.SMTP. %s takes the subject, {{name}} is filled from param, and the single
     * attachment is given as a byte array.
     */
    private static final String INFO = "{\"protocol\":{\"setting\":\"{\\\"host\\\":\\\"localhost\\\",\\\"port\\\":3025,"
            + "\\\"sender\\\":\\\"news@shop.test\\\"}\"},\"emailMarketingInfo\":{\"subject\":\"%s\",\"content\":\"<p>Hi {{name}}</p>\","
            + "\"attachments\":[{\"fileName\":\"terms.txt\",\"mimeType\":\"text/plain\",\"attachment\":[79,75]}]}}";

    @Autowired
    private UserEmailStatistics userEmailStatistics;

    /**
     * The config id doubles as the JMSXGroupID value, so messages for one config share a group.
     */
    private void send(String marketingId, String configId, String receiverId) {
        post("send", MailSenderMessage.builder().receiverId(receiverId).emailMarketingId(marketingId).emailConfigId(configId)
                .email(List.of("ann@x.test")).param(Map.of("name", "Ann"))
                .queueInfo(QueueInfo.builder().queueName("email-sender").groupKey("JMSXGroupID").groupValue(configId).build()).build());
    }

    /**
     * Waits for exactly one report call and returns its emailMarketingStatus object.
     */
    private static JsonObject awaitReport() throws InterruptedException {
        await(() -> calls("/sender/refreshEmailSentHistory").size() == 1);
        return calls("/sender/refreshEmailSentHistory").get(0).getAsJsonObject("emailMarketingStatus");
    }

    @Test
    void theMarketingMailIsRenderedSentAndReported() throws Exception {
        // The stubbed API answers status 0 with the INFO data and subject "Spring sale".
        ANSWERS.put("/sender/findPreparingEmailMarketing", "{\"status\":0,\"data\":" + String.format(INFO, "Spring sale") + "}");
        send("em-1", "cfg-1", "rcv-1");

        JsonObject report = awaitReport();
        assertEquals(0, report.get("status").getAsInt());
        assertEquals("rcv-1", report.get("marketingReceiverId").getAsString());
        assertEquals("em-1", report.get("emailMarketingId").getAsString());
        assertEquals("cfg-1", report.get("emailConfigId").getAsString());
        // The API was queried with the marketing id taken from the message.
        assertEquals("em-1", calls("/sender/findPreparingEmailMarketing").get(0).get("emailMarketingId").getAsString());

        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("Spring sale", mail.getSubject());
        assertEquals("ann@x.test", mail.getAllRecipients()[0].toString());
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        // {{name}} became Ann, and "<p>unsubscribe</p>" was appended after the template content by
        // the service.
        assertEquals("<p>Hi Ann</p><p>unsubscribe</p>", GreenMailUtil.getBody(parts.getBodyPart(0)));
        assertEquals("terms.txt", parts.getBodyPart(1).getFileName());
        assertEquals("OK", GreenMailUtil.getBody(parts.getBodyPart(1)));
    }

    @Test
    void theMarketingInfoHeldInRedisIsUsedWithoutTheApi() throws Exception {
        // The info is stored under the marketing and config ids. finally removes its "info" key so
        // later tests fall back to the API.
        userEmailStatistics.put("em-redis", "cfg-2", String.format(INFO, "From Redis"));
        try {
            send("em-redis", "cfg-2", "rcv-2");
            assertEquals(0, awaitReport().get("status").getAsInt());
        } finally {
            userEmailStatistics.removeKey("em-redis", "info");
        }
        assertEquals("From Redis", smtp.getReceivedMessages()[0].getSubject());
        // When Redis holds the info, the API is never asked.
        assertTrue(calls("/sender/findPreparingEmailMarketing").isEmpty());
    }

    @Test
    void aMailSentIsLoggedAsSentWhenItsReportFails(CapturedOutput output) throws Exception {
        ANSWERS.put("/sender/findPreparingEmailMarketing", "{\"status\":0,\"data\":" + String.format(INFO, "Spring sale") + "}");
        // An empty answer from the report endpoint makes the report fail. The test then waits for
        // the ActionLogBean log line that names the receiver.
        ANSWERS.put("/sender/refreshEmailSentHistory", "");
        try {
            send("em-1", "cfg-1", "rcv-6");
            await(() -> output.getOut().lines().anyMatch(line -> line.contains("ActionLogBean") && line.contains("rcv-6")));
        } finally {
            ANSWERS.remove("/sender/refreshEmailSentHistory");
        }
        assertEquals(1, smtp.getReceivedMessages().length);
        // The logged bean still shows errorCode=0: the mail went out even though the report
        // failed.
        assertTrue(output.getOut().lines().anyMatch(line -> line.contains("rcv-6") && line.contains("errorCode=0,")), output::getOut);
    }

    @Test
    void anUnknownMarketingIsReportedAsFailedAndSendsNothing() throws Exception {
        // The API answers status 226 with a message. The service then reports status 999 with memo
        // "226: <message>" and mails nothing.
        ANSWERS.put("/sender/findPreparingEmailMarketing", "{\"status\":226,\"message\":\"EmailMarketing[em-x] is not found\"}");
        send("em-x", "cfg-1", "rcv-3");

        JsonObject report = awaitReport();
        assertEquals(999, report.get("status").getAsInt());
        assertEquals("226: EmailMarketing[em-x] is not found", report.get("memo").getAsString());
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    void aMessageMissingItsConfigIdEmailOrIdSendsNothing() throws Exception {
        // Three messages: one with an empty config id, one with an empty email list (and no
        // group), and one with a null receiver id. After a 1 s wait, none of them has called any
        // API or sent mail.
        send("em-1", "", "rcv-4");
        post("send", MailSenderMessage.builder().receiverId("rcv-5").emailMarketingId("em-1").emailConfigId("cfg-1").email(List.of())
                .queueInfo(QueueInfo.builder().queueName("email-sender").build()).build());
        send("em-1", "cfg-1", null);
        Thread.sleep(1000);
        assertTrue(CALLS.isEmpty(), CALLS::toString);
        assertEquals(0, smtp.getReceivedMessages().length);
    }
}
