/*
 * Takes a queued user email-asset message, checks that it carries a user id, field and type, and
 * for type START_MAIL asks the mailbox service to start sending the mails of that email marketing.
 * The ActionLog singleton is set up in initial and shared by the later steps. Whenever check or
 * logical raises a DocException, the email marketing is marked ABNORMAL with the error text as
 * memo, and the exception is then rethrown.
 */
package com.melvavik.queue.handler.logical;

import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingStatusRequest;
import com.melvavik.mailbox.bean.api.request.mail.MailsReceiver;
import com.melvavik.mailbox.bean.api.request.user.UserEmailAsset;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.queue.config.EmailMarketingStatusEnum;
import com.common.object.exception.MelvavikCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;
import com.google.gson.Gson;

import java.io.Serializable;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class UserAssetManagementLogical extends MessageLogical {
	
	@Autowired
	private SenderReportFeign senderReportFeign;
	
	/**
	 * A single Gson instance is reused for every message, which Gson supports across threads.
	 */
	private static final Gson gson = new Gson();
	
	@Override
	protected void initial(Serializable serializable) throws DocException, Exception {
		ActionLog.getInstance().initial(log);
		// Log entries are tagged with this handler's simple class name.
		ActionLog.getInstance().setAction(this.getClass().getSimpleName());
	}
	
	@Override
	protected void check(Serializable serializable) throws DocException, Exception {
		UserEmailAsset userAsset = (UserEmailAsset) serializable;
		// The whole payload is logged before validation, so a rejected message still shows what
		// arrived.
		ActionLog.getInstance().setInfo(gson.toJson(userAsset));
		
		try {
			if (StringUtils.isBlank(userAsset.getUserId())) {
				throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is empty");
			}
			if (StringUtils.isBlank(userAsset.getField())) {
				throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "User Asset's Field is empty");
			}
			if (StringUtils.isBlank(userAsset.getType())) {
				throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Type is empty");
			}
		} catch (DocException e) {
			senderReportFeign.updateEmailMarketingStatus(EmailMarketingStatusRequest.builder()
					.emailMarketingId(userAsset.getEmailMarketingId())
					.status(EmailMarketingStatusEnum.ABNORMAL.getStatus())
					.memo(e.getMessage())
					.build());
			// The exception is rethrown so the caller still sees the failure after the status has
			// been recorded.
			throw e;
		}
	}
	
	@Override
	protected Object logical(Serializable serializable) throws DocException, Exception {
		UserEmailAsset userAsset = (UserEmailAsset) serializable;
		try {
			// The exact string START_MAIL is the only accepted type; for example, type STOP_MAIL
			// fails with "Type[STOP_MAIL] is not exist".
			if (!"START_MAIL".equals(userAsset.getType())) {
				throw new DocException(MelvavikCode.GENERAL_ERROR.getStatus(), "Type["+ userAsset.getType()+"] is not exist");
			}
			
			handleUserAsset(userAsset);
		} catch (DocException e) {
			senderReportFeign.updateEmailMarketingStatus(EmailMarketingStatusRequest.builder()
					.emailMarketingId(userAsset.getEmailMarketingId())
					.status(EmailMarketingStatusEnum.ABNORMAL.getStatus())
					.memo(e.getMessage())
					.build());
			throw e;
		}
		// The result is always null.
		return null;
	}

	private void handleUserAsset(UserEmailAsset userAsset) throws DocException {
		ResponseEntity<ResponseMessage> resp = null;
		// If the email marketing id is blank, no call is made and the message passes without
		// error.
		if (StringUtils.isNotBlank(userAsset.getEmailMarketingId())) {
			resp = senderReportFeign.startMails(MailsReceiver.builder()
					.emailMarketingId(userAsset.getEmailMarketingId())
					.build());
			if (resp.getStatusCode() != HttpStatus.OK) {
				throw new DocException(MelvavikCode.GENERAL_ERROR.getStatus(), "fail to connect to mailbox. "+ resp.getStatusCode());	
			}
			// Even with HTTP 200, a body status other than 0 means the mailbox refused to start.
			if (resp.getBody().getStatus() != 0) {
				throw new DocException(MelvavikCode.GENERAL_ERROR.getStatus(), "fail to start mail to send. "+ resp.getBody().getMessage());	
			}
		}
	}

}
