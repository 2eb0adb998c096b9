/*
 * Sends one HTML email, with optional attachments, through a single shared MailSender. A call to
 * send builds a new session from the configuration and a message carrying the sender and a
 * config-set header. It then adds the subject, the sent date, an optional read-receipt header and
 * the TO/CC/BCC addresses. Next it connects the transport, attaches the multipart body and sends
 * to every recipient, closing the transport at the end. The class holds no fields, so each send
 * call is independent of the others.
 */
package com.melvavik.email.sender;

import com.melvavik.email.bean.MailAttachment;
import com.melvavik.email.bean.MailInfo;
import com.sun.mail.util.MailSSLSocketFactory;

import jakarta.activation.DataHandler;
import jakarta.activation.DataSource;
import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimeUtility;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class MailSender {

    /**
     * The private constructor means callers can only obtain the instance through getInstance.
     */
    private MailSender() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once, even with concurrent callers.
     */
    private static class LazyHolder {

        public static final MailSender INSTANCE = new MailSender();

    }

    public static MailSender getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The mail will be sent by the given configuration and mail information.
     *
     * @param mailConfiguration the mail configuration
     * @param mailInfo the mail information
     * @throws Exception the exception
     */
    public void send(MailConfiguration mailConfiguration, MailInfo mailInfo) throws Exception {
        // Initial the mail session
        Session session = initial(mailConfiguration);
        // Initial the mail message
        MimeMessage msg = initialMessage(session, mailConfiguration);

        // Set the mail subject
        msg.setSubject(mailInfo.getSubject(), StandardCharsets.UTF_8.toString());

        // Set the mail sent time
        msg.setSentDate(new Date());

        // Set the notification header of mail
        if (mailInfo.isNotification()) {
            // The receipt address is the configured login username, not the From address set in
            // initialMessage.
            msg.addHeader("Disposition-Notification-To", mailConfiguration.getUsername());
        }

        // Initial the recipientor and carbon-copy
        initialRecipientor(msg, mailInfo);

        // Send mail
        Transport transport = session.getTransport();

        try {
            transport.connect(mailConfiguration.getHost(), mailConfiguration.getUsername(), mailConfiguration.getPassword());
            // The body is built only after a successful connect, so a failure here still reaches
            // the finally block that closes the transport.
            Multipart multipart = initialMultipart(mailInfo, mailConfiguration.getUsername());
            msg.setContent(multipart);

            // Send mail
            transport.sendMessage(msg, msg.getAllRecipients());
        } finally {
            // Runs whether connecting, building the body or sending threw, so every send call
            // releases its transport.
            transport.close();
        }
    }

    private Session initial(MailConfiguration mailConfiguration) throws GeneralSecurityException {
        // Set the SSL encrypt
        MailSSLSocketFactory sf = new MailSSLSocketFactory();

        // Trust all hosts
        sf.setTrustAllHosts(true);

        // Get mail session
        Properties props = new Properties(System.getProperties());
        // System properties act as defaults, and these entries override them for this session
        // only.
        props.put("mail.transport.protocol", mailConfiguration.getProtocol());
        props.put("mail.smtp.port", mailConfiguration.getPort());
        props.put("mail.smtp.starttls.enable",  mailConfiguration.isStartTls());
        props.put("mail.smtp.auth",  mailConfiguration.isAuth());
        props.put("mail.smtp.ssl.checkserveridentity", "true");

        // Initial session
        Session session = Session.getInstance(props, new Authenticator() {
            // The session calls this when authentication is required, returning the same
            // credentials that send passes to connect.
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(mailConfiguration.getUsername(), mailConfiguration.getPassword());
            }
        });

        return session;
    }

    private MimeMessage initialMessage(Session session, MailConfiguration mailConfiguration) throws UnsupportedEncodingException, MessagingException {
        MimeMessage msg = new MimeMessage(session);

        // Set the properties of config
        if (StringUtils.isBlank(mailConfiguration.getSender())) {
            // A blank sender fails here, before any network work, with IllegalArgumentException.
            throw new IllegalArgumentException("Sender's mail address is empty. ");
        }

        // An empty name becomes "no-reply". Any other name, including whitespace only, is
        // B-encoded as UTF-8, so "Ünal" becomes an encoded word rather than raw non-ASCII bytes.
        String senderName = StringUtils.isEmpty(mailConfiguration.getSenderName()) ? "no-reply" : MimeUtility.encodeWord(mailConfiguration.getSenderName(), StandardCharsets.UTF_8.toString(), "B");
        msg.setFrom(new InternetAddress(mailConfiguration.getSender(), senderName));

        // The config-set value from the configuration is copied onto every message as a header.
        msg.setHeader("X-SES-CONFIGURATION-SET", mailConfiguration.getConfigSet());

        return msg;
    }

    private void initialRecipientor(MimeMessage msg, MailInfo mailInfo) throws AddressException, MessagingException {
        // Add the recipientor
        InternetAddress[] recipientorAddress = new InternetAddress[mailInfo.getRecipientors().size()];
        // The recipient list must be non-null, while an empty list adds no TO addresses. Each
        // string is parsed by InternetAddress, and a malformed one throws AddressException, which
        // aborts send before the transport is fetched.
        for (int i = 0; i < recipientorAddress.length; i++) {
            recipientorAddress[i] = new InternetAddress(mailInfo.getRecipientors().get(i));
            msg.addRecipient(Message.RecipientType.TO, recipientorAddress[i]);
        }

        // Add the carbon copy
        if (mailInfo.getCc() != null && !mailInfo.getCc().isEmpty()) {
            // CC is optional, so a null or empty list is skipped, and each address is parsed and
            // added in list order.
            InternetAddress[] ccAddress = new InternetAddress[mailInfo.getCc().size()];
            for (int i = 0; i < ccAddress.length; i++) {
                ccAddress[i] = new InternetAddress(mailInfo.getCc().get(i));
                msg.addRecipient(Message.RecipientType.CC, ccAddress[i]);
            }
        }

        // Add the blind carbon copy
        if (mailInfo.getBcc() != null && !mailInfo.getBcc().isEmpty()) {
            // BCC follows the CC rules. These addresses are included in getAllRecipients but are
            // not written to the sent headers.
            InternetAddress[] bccAddress = new InternetAddress[mailInfo.getBcc().size()];
            for (int i = 0; i < bccAddress.length; i++) {
                bccAddress[i] = new InternetAddress(mailInfo.getBcc().get(i));
                msg.addRecipient(Message.RecipientType.BCC, bccAddress[i]);
            }
        }
    }

    private Multipart initialMultipart(MailInfo mailInfo, String username) throws MessagingException, IOException {
        MimeMultipart multipart = new MimeMultipart();

        // Parse body
        MimeBodyPart htmlPart = new MimeBodyPart();
        htmlPart.setHeader("Content-Type", "text/html");
        // The charset in this content type makes the HTML string be encoded as UTF-8.
        htmlPart.setContent(mailInfo.getContent(), "text/html; charset=utf-8");

        // Repeats the message-level read-receipt header on the body part, using the same username.
        if (mailInfo.isNotification()) {
            htmlPart.addHeader("Disposition-Notification-To", username);
        }

        // The HTML part is added first, so it always precedes any attachments in the multipart.
        multipart.addBodyPart(htmlPart);

        // Add the attachments.
        addAttachment(multipart, mailInfo.getAttachments());

        return multipart;
    }

    /**
     * Add attachment to mail body.
     *
     * @param multipart the mail body the attachments are added to
     * @param attachments the attachments to add
     */
    private void addAttachment(Multipart multipart, List<MailAttachment> attachments) throws MessagingException, IOException {
        // With no attachments, the body holds only the HTML part.
        if (attachments == null || attachments.isEmpty()) {
            return;
        }

        for (MailAttachment attachment : attachments) {
            // Wraps the raw bytes with the declared MIME type, which becomes the part's content
            // type.
            DataSource dataSource = new ByteArrayDataSource(attachment.getAttachment(), attachment.getMimeType());
            DataHandler dataHandler = new DataHandler(dataSource);
            MimeBodyPart attachmentPart = new MimeBodyPart();
            attachmentPart.setDataHandler(dataHandler);
            // A blank or null file name leaves the part unnamed rather than failing.
            if (StringUtils.isNotBlank(attachment.getFileName())) {
                attachmentPart.setFileName(attachment.getFileName());
            }

            multipart.addBodyPart(attachmentPart);
        }
    }

}
