/*
 * Handles one queued e-mail marketing message. check rejects a message that lacks the sender
 * config id, marketing id, recipient list, receiver id or queue info; logical turns the message
 * into a sent mail and reports the outcome. logical resolves the marketing and SMTP settings
 * through findInfo, which prefers the cached JSON from UserEmailStatistics and falls back to
 * requestAPI over SenderReportFeign. parseMail then builds the SMTP configuration and MailInfo,
 * the body is rendered as a Freemarker template with the message parameters, and mail sends it
 * with retries. Whatever the result, a status record with the elapsed time is sent back through
 * SenderReportFeign, and reports that fail go to FailLog.
 */
package com.melvavik.queue.handler.logical;

import com.melvavik.aredis.config.redis.UserEmailStatistics;
import com.melvavik.email.bean.EmailEnum;
import com.melvavik.email.bean.MailAttachment;
import com.melvavik.email.bean.MailInfo;
import com.melvavik.email.sender.MailConfiguration;
import com.melvavik.email.sender.MailSender;
import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.mailbox.bean.api.request.consumer.QueueEmailMarketingStatus;
import com.melvavik.mailbox.bean.api.request.consumer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingRequest;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingStatus;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingSendInfo;
import com.melvavik.mailbox.bean.api.response.param.SystemParamData;
import com.melvavik.queue.bean.EmailSenderInfo;
import com.melvavik.queue.bean.message.EmailSenderMessage;
import com.melvavik.queue.config.EmailSendErrorEnum;
import com.melvavik.queue.config.FreemakerUtil;
import com.melvavik.queue.config.QueueHandleStatus;
import com.melvavik.queue.config.SystemKey;
import com.melvavik.queue.log.FailLog;
import com.melvavik.utils.common.conf.DataCenter;
import com.common.object.exception.MelvavikCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.SystemEnv;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class EmailMessageLogical extends MessageLogical {

	private static final Gson gson = new Gson();
	/**
	 * Number of extra send attempts after the first, used only when the SMTP host cannot be
	 * reached; with 3, a message is tried at most four times.
	 */
	private static final int MAIL_RETRY = 3;

	@Autowired
	private UserEmailStatistics userEmailStatistics;
	@Autowired
	private SenderReportFeign senderReportFeign;

	@Override
	protected void initial(Serializable serializable) throws DocException, Exception {
		ActionLog.getInstance().initial(log);
		ActionLog.getInstance().setAction(this.getClass().getSimpleName());
	}

	@Override
	protected void check(Serializable serializable) throws DocException, Exception {
		// Each rule here guards a value that logical reads without null checks, including the
		// queue info copied into the status report in its finally block.
		EmailSenderMessage emailSenderMessage = (EmailSenderMessage) serializable;
		if (emailSenderMessage == null) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Illegal of parameter");
		}
		if (StringUtils.isBlank(emailSenderMessage.getEmailConfigId())) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Illegal of sender config");
		}

		if (StringUtils.isBlank(emailSenderMessage.getEmailMarketingId())) {
			throw new DocException(MelvavikCode.ILLEGAL_MAIL_MARKETING_ID.getStatus());
		}

		if (emailSenderMessage.getEmail() == null || emailSenderMessage.getEmail().isEmpty()) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Illegal of Email");
		}

		if (StringUtils.isBlank(emailSenderMessage.getId())) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Illegal of Id");
		}

		if (emailSenderMessage.getQueueInfo() == null) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Illegal of Queue");
		}

		if (StringUtils.isBlank(emailSenderMessage.getQueueInfo().getQueueName())) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Illegal of Queue Name");
		}
		
	}

	@Override
	protected Object logical(Serializable serializable) throws DocException, Exception {
		EmailSenderMessage emailSenderMessage = (EmailSenderMessage) serializable;
		ActionLog.getInstance().setInfo(gson.toJson(emailSenderMessage));
		// Status and memo start as success and are overwritten only by a caught throwable, so the
		// report in finally carries either the success pair or the GENERAL status with the
		// exception message.
		int status = QueueHandleStatus.SUCCESS.getStatus();
		String memo = QueueHandleStatus.SUCCESS.getMessage();
		// Start time in epoch milliseconds; the finally block subtracts it from the same
		// computation to get the expense, e.g. 1200 when sending took 1.2 s including retry
		// sleeps.
		long startTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		EmailSenderInfo emailSenderInfo = null;
		try {
			emailSenderInfo = parseMail(emailSenderMessage);

			// Rendering happens after parseMail has appended the system parameter content, so that
			// appended text is also processed as a template with the message parameters.
			String content = FreemakerUtil.getInstance().convertTemplate(emailSenderInfo.getMailInfo().getContent(), emailSenderMessage.getParam());
			emailSenderInfo.getMailInfo().setContent(content);
			mail(emailSenderInfo, MAIL_RETRY);

		} catch (Exception ex) {
			status = QueueHandleStatus.GENERAL.getStatus();
			memo = ex.getMessage();
			ActionLog.getInstance().error(ex, ex.getMessage());
			throw ex;
		} catch (Throwable ex) {
			status = QueueHandleStatus.GENERAL.getStatus();
			memo = ex.getMessage();
			ActionLog.getInstance().error(ex, ex.getMessage());
			throw ex;
		} finally {
			// report the sending result, whether it succeeded or failed
			EmailMarketingStatus emailMarketingStatus = EmailMarketingStatus.builder()
					.marketingReceiverId(emailSenderMessage.getId())
					.emailMarketingId(emailSenderMessage.getEmailMarketingId()).emailConfigId(emailSenderMessage.getEmailConfigId())
					.expense(LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
							- startTime)
					.status(status).memo(memo).build();
			QueueEmailMarketingStatus req = QueueEmailMarketingStatus.builder()
					.emailMarketingStatus(emailMarketingStatus)
					.queueInfo(QueueInfo.builder()
							.userId(emailSenderMessage.getQueueInfo().getUserId())
							.queueName(emailSenderMessage.getQueueInfo().getQueueName())
							.groupKey(emailSenderMessage.getQueueInfo().getGroupMessage().getGroupKey())
							.groupValue(emailSenderMessage.getQueueInfo().getGroupMessage().getGroupValue())
							.build()
							).build();
			// Reporting failures are caught here so they cannot replace an exception already
			// propagating from the send, and the unsent request is kept in FailLog.
			try {
				ResponseEntity<ResponseMessage> respUpdate = senderReportFeign.refreshEmailSentHistory(req);
				// Either a non-200 response or a body status other than 0 counts as a failed
				// report.
				if (respUpdate.getStatusCode() != HttpStatus.OK
						|| respUpdate.getBody().getStatus() != 0) {
					FailLog.getInstance().error(req);
				}
			} catch (Exception ex) {
				FailLog.getInstance().error(req);
				ActionLog.getInstance().error(ex, ex.getMessage());
			}
		}
		return null;
	}

	/**
	 * Recurses with retry reduced by one after each SMTP_HOST failure. Starting at 3, the calls
	 * run with 3, 2, 1 and 0, and a failure at 0 is rethrown, giving four sends and 4.5 s of
	 * sleep. Any other error message is rethrown at once.
	 */
	private void mail(EmailSenderInfo emailSenderInfo, int retry) throws Exception {
		try {
			log.debug("Consumer: {}", SystemEnv.GSON.toJson(emailSenderInfo.getMailInfo()));
			MailSender.getInstance().send(emailSenderInfo.getEmailConfig(), emailSenderInfo.getMailInfo());
		} catch (Exception ex) {
			ActionLog.getInstance().error(ex, ex.getMessage());
			// retry, at most MAIL_RETRY times, only when the SMTP host could not be reached
			if (retry <= 0 || !EmailSendErrorEnum.SMTP_HOST.getMessage().equals(ex.getMessage())) {
				throw ex;
			}
			Thread.sleep(1500);
			mail(emailSenderInfo, retry - 1);
		}
	}

	/**
	 * Builds the sender setup from the marketing record. The protocol setting is JSON for
	 * MailConfiguration, which is copied into a new configuration whose protocol is always the
	 * SMTP key and whose auth and STARTTLS flags pass through BooleanUtils.toBoolean.
	 */
	private EmailSenderInfo parseMail(final EmailSenderMessage emailSenderMessage) throws DocException, IOException {
		EmailMarketingSendInfo emailMarketingSendInfo = findInfo(emailSenderMessage.getEmailMarketingId(), emailSenderMessage.getEmailConfigId());
		if (emailMarketingSendInfo == null || emailMarketingSendInfo.getProtocol().getSetting() == null) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Protocol[" + emailSenderMessage.getEmailConfigId() + "] is not found");
		}

		MailConfiguration emailConfig = gson.fromJson(emailMarketingSendInfo.getProtocol().getSetting(),
				MailConfiguration.class);

		if (emailConfig == null) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(),
					"Email Config[" + emailSenderMessage.getEmailConfigId() + "] is not setting");
		}
		MailConfiguration config = MailConfiguration.builder().host(emailConfig.getHost())
				.port(emailConfig.getPort())
				.protocol(EmailEnum.SMTP.getKey()).isAuth(BooleanUtils.toBoolean(emailConfig.isAuth()))
				.username(emailConfig.getUsername())
				.password(emailConfig.getPassword()).sender(emailConfig.getSender())
				.senderName(emailConfig.getSenderName())
				.isStartTls(BooleanUtils.toBoolean(emailConfig.isStartTls())).build();
		// DataCenter holds system parameters keyed by integer, and the entry read below must be
		// present. Its content is appended after the marketing body before the MailInfo is built.
		@SuppressWarnings("unchecked")
		Map<Integer, SystemParamData> systemParam = (Map<Integer, SystemParamData>) DataCenter.getInstance()
				.get(SystemKey.Param.getKey());
		EmailMarketingInfo emailMarketingInfo = emailMarketingSendInfo.getEmailMarketingInfo();
		StringBuffer sb = new StringBuffer(emailMarketingInfo.getContent());
		// append the content of system parameter 6 to the mail body
		sb.append(systemParam.get(6).getContent());
		emailMarketingInfo.setContent(sb.toString());

		return EmailSenderInfo.builder().mailInfo(parseEmailInfo(emailSenderMessage.getEmail(), emailMarketingInfo))
				.emailConfig(config).build();
	}

	/**
	 * Looks up the record in the cache through UserEmailStatistics first. A lookup exception is
	 * only logged and treated like a miss. A blank value, or a cached record lacking a protocol
	 * setting, triggers requestAPI, so the API result replaces an incomplete cache entry.
	 */
	private EmailMarketingSendInfo findInfo(String emailMarketingId, String emailConfigId) throws DocException {
		EmailMarketingSendInfo emailMarketingSendInfo = null;
		String info = null;
		try {
			info = userEmailStatistics.findMap(emailMarketingId, emailConfigId);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
		}
		if (StringUtils.isBlank(info)) {
			emailMarketingSendInfo = requestAPI(EmailMarketingRequest.builder().emailMarketingId(emailMarketingId).emailConfigId(emailConfigId).build());
			return emailMarketingSendInfo;
		}
		emailMarketingSendInfo = gson.fromJson(info, EmailMarketingSendInfo.class);
		if (emailMarketingSendInfo == null || emailMarketingSendInfo.getProtocol() == null
				|| StringUtils.isBlank(emailMarketingSendInfo.getProtocol().getSetting())) {
			ActionLog.getInstance().error(new Exception("EmailMarketingId is not found"),
					emailMarketingId + " is not found");
			emailMarketingSendInfo = requestAPI(EmailMarketingRequest.builder().emailMarketingId(emailMarketingId).emailConfigId(emailConfigId).build());

		}
		return emailMarketingSendInfo;
	}

	/**
	 * Fetches the record through SenderReportFeign. A non-200 HTTP status or a body status other
	 * than SUCCESS throws GENERAL_ERROR, and a successful body without data yields null, which
	 * parseMail reports as a missing protocol.
	 */
	private EmailMarketingSendInfo requestAPI(EmailMarketingRequest req) throws DocException {
		EmailMarketingSendInfo result = null;
		ResponseEntity<ResponseMessage> resp = senderReportFeign.findPreparingEmailMarketing(req);
		if (resp.getStatusCode() != HttpStatus.OK) {
			throw new DocException(MelvavikCode.GENERAL_ERROR.getStatus(),
					resp.getStatusCodeValue() + ": fail to request to API");
		}
		if (resp.getBody().getStatus() != MelvavikCode.SUCCESS.getStatus().getCode()) {
			throw new DocException(MelvavikCode.GENERAL_ERROR.getStatus(),
					resp.getBody().getStatus() + ": " + resp.getBody().getMessage());
		}
		if (resp.getBody().getStatus() == MelvavikCode.SUCCESS.getStatus().getCode() && resp.getBody().getData() != null) {
			// The body's data object is serialised back to JSON and parsed again, which converts
			// it into an EmailMarketingSendInfo.
			result = gson.fromJson(gson.toJson(resp.getBody().getData()), EmailMarketingSendInfo.class);
		}
		return result;
	}

	/**
	 * Copies each mailbox-side attachment into the mail library's MailAttachment and builds one
	 * MailInfo addressed to every recipient in emails.
	 */
	private MailInfo parseEmailInfo(List<String> emails, EmailMarketingInfo emailMarketingInfo) {
		List<MailAttachment> atts = new ArrayList<>();
		List<com.melvavik.mailbox.bean.api.response.email.MailAttachment> attachments = emailMarketingInfo.getAttachments();
		for (com.melvavik.mailbox.bean.api.response.email.MailAttachment attachment : attachments) {
			atts.add(MailAttachment.builder().fileName(attachment.getFileName()).mimeType(attachment.getMimeType())
					.attachment(attachment.getAttachment()).build());
		}
		MailInfo mailInfo = MailInfo.builder().subject(emailMarketingInfo.getSubject())
				.content(emailMarketingInfo.getContent()).recipientors(emails).attachments(atts)
				.build();
		return mailInfo;
	}

}
