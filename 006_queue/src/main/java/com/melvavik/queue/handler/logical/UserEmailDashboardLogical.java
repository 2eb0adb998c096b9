/*
 * Turns queued email-statistics messages into updates of per-config counters kept through
 * UserEmailStatistics. The check step rejects messages whose value is null, and the logical step
 * dispatches on the value's type. Double values of type "EC-01" go through userSentEmail, and
 * those of type "EC-01-FIX" reset counters through fix. Any other non-null value is stored as its
 * string form. userSentEmail applies each change through changeValue, counts daily sent and failed
 * mails, and calls the sender report service once the marketing counter or the handling counter
 * reaches zero.
 */
package com.melvavik.queue.handler.logical;

import com.melvavik.aredis.config.redis.UserEmailStatistics;
import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.mailbox.bean.api.request.consumer.EmailSentEndRequest;
import com.melvavik.mailbox.bean.api.request.consumer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.email.send.EmailSendQuery;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.param.EmailSendParamInfo;
import com.melvavik.queue.bean.message.QueueInfoMessage;
import com.melvavik.queue.config.QueueName;
import com.melvavik.queue.config.RedisFieldKey;
import com.common.object.exception.MelvavikCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.SystemEnv;

import jakarta.annotation.Resource;

import java.io.Serializable;

import lombok.extern.slf4j.Slf4j;

import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class UserEmailDashboardLogical extends MessageLogical {

	@Resource private RedissonClient redissonClient;
	/**
	 * Counter store addressed by a key (the config id or marketing id) and a field name, such as
	 * the handling field, "ekId_<marketingId>", "sent_<date>" or "fail_<date>".
	 */
	@Autowired private UserEmailStatistics userEmailStatistics;
	@Autowired private SenderReportFeign senderReportFeign;
	
	@Override
	protected void initial(Serializable serializable) throws DocException, Exception {
		ActionLog.getInstance().initial(log);
		ActionLog.getInstance().setAction(this.getClass().getSimpleName());
	}

	@Override
	protected void check(Serializable serializable) throws DocException, Exception {
		// The cast throws ClassCastException for any payload that is not a QueueInfoMessage.
		QueueInfoMessage queueInfoMessage = (QueueInfoMessage) serializable;
		ActionLog.getInstance().setInfo(SystemEnv.GSON.toJson(queueInfoMessage));
		ActionLog.getInstance().debug("===> Request="+ SystemEnv.GSON.toJson(queueInfoMessage));
		
		if (queueInfoMessage.getUserEmailMessage().getValue() == null) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Value is empty");
		}
	}

	@Override
	protected Object logical(Serializable serializable) throws DocException, Exception {
		QueueInfoMessage queueInfoMessage = (QueueInfoMessage) serializable;

		// A Double value whose type is neither "EC-01" nor "EC-01-FIX" falls through both branches
		// and changes nothing.
		if (queueInfoMessage.getUserEmailMessage().getValue() instanceof Double) {
			if (queueInfoMessage.getUserEmailMessage().getType().equals("EC-01")) {
				userSentEmail(queueInfoMessage);
			}else if (queueInfoMessage.getUserEmailMessage().getType().equals("EC-01-FIX")) {
				String configId = queueInfoMessage.getUserEmailMessage().getConfigId();
				String emailMarketingId = queueInfoMessage.getUserEmailMessage().getEmailMarketingId();
				Double value = (Double) queueInfoMessage.getUserEmailMessage().getValue();
				fix(configId, emailMarketingId, value);
			}			
		}else {
			userEmailStatistics.put(
				queueInfoMessage.getUserEmailMessage().getConfigId(),
				queueInfoMessage.getUserEmailMessage().getParam(), 
				queueInfoMessage.getUserEmailMessage().getValue().toString());
		}
		
		return null;
	}
	
	public void userSentEmail(QueueInfoMessage queueInfoMessage){
		String configId = queueInfoMessage.getUserEmailMessage().getConfigId();
		String field = queueInfoMessage.getUserEmailMessage().getParam();
		String emailMarketingId = queueInfoMessage.getUserEmailMessage().getEmailMarketingId();
		Double value = (Double) queueInfoMessage.getUserEmailMessage().getValue();
		boolean isSucc = queueInfoMessage.getUserEmailMessage().isSuccess();
		String date = queueInfoMessage.getUserEmailMessage().getDate();
		
		// An initial message is ignored if its field already exists, so a repeated initial message
		// cannot count twice. Otherwise the marketing counter is seeded with the same value before
		// the field itself changes.
		if (queueInfoMessage.getUserEmailMessage().isInitial()) {
			Long oldValue = userEmailStatistics.findField(configId, field);
			if(oldValue != null) {
				return;
			}
			ActionLog.getInstance()
				.debug("Initial number of emailMarketing="
						+ changeValue(configId, "ekId_"+ emailMarketingId, value));
		}
		
		// Must run before the field changes, because it reads the handling counter's stored value
		// to decide whether to reseed.
		checkHandlingValue(configId, emailMarketingId, field);
		
		//Email sent result
		long valueChangeResult = changeValue(configId, field, value);
		// Daily counts use the absolute value, so a decrement of -1 on date D still adds 1 to
		// sent_D or fail_D, while ekId_<id> drops by 1.
		if (date != null && valueChangeResult > -1) {
			if (isSucc) {
				changeValue(configId, "sent_"+ date, Math.abs(value));
			}else {
				changeValue(configId, "fail_"+ date, Math.abs(value));
			}
			long emailMarketingNum = changeValue(configId, "ekId_"+ emailMarketingId, value);
			// Only an exact zero ends the marketing. A counter that skips past zero into negative
			// values never triggers the end call.
			if (emailMarketingNum == 0L) {
				ActionLog.getInstance().debug("Email "+ emailMarketingId +" is finished");
				senderReportFeign.endEmailMarketing(EmailSentEndRequest.builder()
						.emailConfigId(configId)
						.emailMarketingId(emailMarketingId)
						.queueInfo(QueueInfo.builder()
								.queueName(QueueName.EmailSender.getName())
								.groupKey(QueueName.EmailSender.getGroupKey())
								.groupValue(queueInfoMessage.getUserEmailMessage().getConfigId())
								.build())
						.build());
				userEmailStatistics.removeField(configId +".ekId_"+ emailMarketingId, configId);
			}
		}
		ActionLog.getInstance().debug("ekId="+ emailMarketingId
				+", configId="+ configId
				+", Param="+ field
				+", Result="+ valueChangeResult);
		// Ends the batch when the handling counter reaches zero. This includes the case where
		// changeValue returned 0 because the counter was already at or below zero.
		if (valueChangeResult == 0 && RedisFieldKey.EMAIL_HANDLING.getKey().equals(field)) {
			senderReportFeign.endEmailSent(EmailSentEndRequest.builder()
					.emailConfigId(configId)
					.emailMarketingId(emailMarketingId)
					.queueInfo(QueueInfo.builder()
							.queueName(QueueName.EmailSender.getName())
							.groupKey(QueueName.EmailSender.getGroupKey())
							.groupValue(queueInfoMessage.getUserEmailMessage().getConfigId())
							.build())
					.build());
			userEmailStatistics.removeField(configId +"."+ field, field);
			userEmailStatistics.removeField(emailMarketingId, configId);
			
			ActionLog.getInstance().debug("Batch Mail("+ emailMarketingId +") is end");
		}
	}

	
	/**
	 * Applies only to the handling field. When its stored value is exactly 0, it asks the report
	 * service for the receiver count (param "TRANSACTION") and adds that count to the marketing
	 * counter.
	 */
	private void checkHandlingValue(String configId, String emailMarketingId, String field) {
		if (!RedisFieldKey.EMAIL_HANDLING.getKey().equals(field)) {
			return ;
		}
		
		Long oldValue = userEmailStatistics.findField(configId, field);
		if (oldValue != null && oldValue == 0L) {
			ActionLog.getInstance().debug("LOSE QUEUE:"+ emailMarketingId);
			ResponseEntity<ResponseMessage> resp = senderReportFeign.emailReceiverNumber(EmailSendQuery.builder()
					.emailMarketingId(emailMarketingId)
					.param("TRANSACTION")
					.build());

			ActionLog.getInstance().debug("LOSE QUEUE:"+ resp);
			EmailSendParamInfo paramInfo = SystemEnv.GSON.fromJson(SystemEnv.GSON.toJson(resp.getBody().getData()), 
					EmailSendParamInfo.class);
			ActionLog.getInstance().debug("LOSE QUEUE:"+ SystemEnv.GSON.toJson(resp.getBody().getData()));

			changeValue(configId, "ekId_"+ emailMarketingId, paramInfo.getValue().doubleValue());
			resp = null;
			paramInfo = null;
		}
	}
	
	/**
	 * Adds value to key/field and returns the new count. A handling counter already at or below
	 * zero is left unchanged (incremented by 0), and the method returns 0 whatever the value.
	 */
	private long changeValue(String key, String field, Double value) {
		Long oldValue = userEmailStatistics.findField(key, field);
		if (oldValue != null && oldValue <= 0 && RedisFieldKey.EMAIL_HANDLING.getKey().equals(field)) {
			userEmailStatistics.increment(key, field, 0);
			return 0L;
		}
		ActionLog.getInstance().debug("Key: "+ key +" Field: "+ field +", change value: "+ value +"--> oldValue: "+ oldValue);

		oldValue = oldValue == null ? 0L : oldValue;
		// longValue truncates toward zero, so -1.7 becomes -1.
		long changeValue = value.longValue();
		long result = userEmailStatistics.increment(key, field, changeValue);
		// Compares the expected total with the returned one and adds the difference. Example: old
		// 5, change -2, returned 4 gives 5 - 4 - 2 = -1, so a second increment of -1 brings the
		// counter to 3.
		if (oldValue - result + changeValue != 0) {
			result = userEmailStatistics.increment(key, field, (oldValue - result + changeValue));
		}
		return result;
	}
	
	/**
	 * Drops the marketing counter, then adds value to the handling counter rather than setting it,
	 * and removes the "info" field kept under the marketing id.
	 */
	private void fix(String emailConfigId, String emailMarketingId, Double value) {
		ActionLog.getInstance().debug("start fix action: configId-"+ emailConfigId + " , emId: "+ emailMarketingId +": "+ value);
		userEmailStatistics.removeField(emailConfigId, "ekId_"+emailMarketingId);
		userEmailStatistics.increment(emailConfigId, RedisFieldKey.EMAIL_HANDLING.getKey(), value.longValue());
		userEmailStatistics.removeKey(emailMarketingId, "info");
	}
}
