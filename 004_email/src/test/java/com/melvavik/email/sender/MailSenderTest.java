/*
 * Sends real mail through the MailSender singleton to a GreenMail SMTP server on the test port and
 * reads what arrived. config builds a MailConfiguration for localhost with the given sender
 * address and sender name. One test checks subject, HTML body, From, To, Cc, the delivery count
 * and the attachment; the other shows that a blank sender is refused with
 * IllegalArgumentException.
 */
package com.melvavik.email.sender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.melvavik.email.bean.MailAttachment;
import com.melvavik.email.bean.MailInfo;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class MailSenderTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    private static MailConfiguration config(String sender) {
        return MailConfiguration.builder().host("localhost").port(ServerSetupTest.SMTP.getPort()).protocol("smtp")
                .sender(sender).senderName("行銷").build();
    }

    @Test
    void deliversSubjectBodyRecipientsAndAttachment() throws Exception {
        MailSender.getInstance().send(config("news@shop.test"), MailInfo.builder().subject("新品").content("<b>Hello</b>")
                .recipientors(List.of("to@x.test")).cc(List.of("cc@x.test")).bcc(List.of("bcc@x.test"))
                .attachments(List.of(MailAttachment.builder().fileName("a.txt").mimeType("text/plain")
                        .attachment("file body".getBytes(StandardCharsets.UTF_8)).build()))
                .build());

        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(3, received.length); // to, cc and bcc
        // Each recipient gets a copy, and all copies share the same headers, so only the first is
        // examined.
        MimeMessage mail = received[0];
        assertEquals("新品", mail.getSubject());
        assertEquals("to@x.test", mail.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("cc@x.test", mail.getRecipients(Message.RecipientType.CC)[0].toString());
        assertTrue(mail.getFrom()[0].toString().contains("news@shop.test"));
        // The content is multipart: part 0 holds the HTML body, and part 1 is the attachment with
        // its file name and bytes.
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        assertEquals("<b>Hello</b>", GreenMailUtil.getBody(parts.getBodyPart(0)));
        assertEquals("a.txt", parts.getBodyPart(1).getFileName());
        assertEquals("file body", new String(parts.getBodyPart(1).getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertNull(System.getProperties().get("mail.smtp.port")); // the settings stay with this send's session
    }

    @Test
    void aBlankSenderIsRefused() {
        // A sender made only of whitespace counts as blank and is refused with
        // IllegalArgumentException before any mail goes out.
        assertThrows(IllegalArgumentException.class, () -> MailSender.getInstance().send(config(" "),
                MailInfo.builder().subject("s").content("c").recipientors(List.of("to@x.test")).build()));
    }
}
