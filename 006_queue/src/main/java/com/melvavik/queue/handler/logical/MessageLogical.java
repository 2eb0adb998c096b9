/*
 * Runs the subclass steps initial, check and logical in that order on one input. The first failure
 * skips the remaining steps and is logged. An action-log entry with the result code is written
 * whether the steps succeed or fail.
 */
package com.melvavik.queue.handler.logical;

import com.common.object.exception.MelvavikCode;
import com.common.object.exception.DocException;
import com.common.object.exception.ErrorCode;
import com.common.object.slf4j.log.ActionLog;

import java.io.Serializable;

public abstract class MessageLogical {

	/**
	 * Returns logical's result, or null on failure. A DocException keeps its own error code, and
	 * anything else becomes GENERAL_ERROR. A non-Exception Throwable is wrapped so the finally
	 * block still gets an Exception.
	 */
	public Object execute(Serializable serializable) {
		ErrorCode errorcode =  MelvavikCode.SUCCESS.getStatus();
		Exception ex = null;
		Object obj = null;
		try {
			initial(serializable);
			check(serializable);
			obj = logical(serializable);
		} catch (DocException e) {
			errorcode = e.getErrorCode();
			ex =e;
			ActionLog.getInstance().error(e, e.getMessage());
		} catch (Exception e) {
			errorcode = MelvavikCode.GENERAL_ERROR.getStatus();
			ex =e;
			ActionLog.getInstance().error(e, e.getMessage());
		} catch (Throwable e) {
			errorcode = MelvavikCode.GENERAL_ERROR.getStatus();
			ex = new Exception(e);
			ActionLog.getInstance().error(e, e.getMessage());
		} finally {
			ActionLog.getInstance().writeActionlog(errorcode.getCode(), ex);
		}
		return obj;
	}

	protected abstract void initial(Serializable serializable) throws DocException, Exception;

	protected abstract void check(Serializable serializable) throws DocException, Exception;

	protected abstract Object logical(Serializable serializable) throws DocException, Exception;
}
