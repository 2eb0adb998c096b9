package com.common.object.slf4j.log;

import com.common.object.util.TimeUtils;
import com.google.gson.Gson;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h1>ActionLog</h1>
 *
 * <p>
 * 支援單執行緒的 Logger，可以自動加上 UUID，寫 log 時請用 {@link #info(String)}
 */
public class ActionLog {
    private static final Logger log = LoggerFactory.getLogger(ActionLog.class);
    private static final Gson gson = new Gson();
    private static ThreadLocal<LoggerBean> logger = new ThreadLocal<>();

    private ActionLog() {
    }

    private static class LazyHolder {
        public static final ActionLog INSTANCE = new ActionLog();
    }

    public static ActionLog getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 寫入ActionLog
     *
     * @param errorcode
     * @param ex
     */
    public void writeActionlog(int errorcode, Exception ex) {
        ActionLogBean actionlog = new ActionLogBean();

        String message = ex != null && errorcode != 0 ? ex.getMessage() : "Success";

        actionlog.setAction(logger.get().getAction());
        actionlog.setErrorCode(errorcode);
        actionlog.setMessage(message);
        actionlog.setInfo(logger.get().getInfo());
        actionlog.setDuration(TimeUtils.getInstance().localMillion() - logger.get().getStarttime());
        actionlog.setAddress(logger.get().getClientIP());
        actionlog.setEmail(logger.get().getEmail());
        actionlog.setUuid(logger.get().getUuid());

        // Log Output
        log.info(logger.get().getUuid() + "|" + actionlog);

        actionlog = null;
        logger.set(null);
        logger.remove();
    }

    /**
     * 寫入 slf4j Warn，建議：寫 log 時請用 {@link #info(String)}
     *
     * @param msg
     */
    public void warn(String msg) {
        logger.get().getLog().warn(logger.get().getUuid() + "|" + msg);
    }

    /**
     * 寫入 slf4j Info，如果無開啟狀態則不印<br>
     * Desc:info message<br>
     * 建議：寫 log 時請用 {@link #info(String)}
     *
     * @param msg
     */
    public void info(String msg) {
        if (logger.get().getLog().isInfoEnabled()) {
            logger.get().getLog().info(logger.get().getUuid() + "|" + msg);
        }
    }

    /**
     * 寫入 slf4j Debug，如果無開啟狀態則不印<br>
     * Desc:Debug message<br>
     * 建議：寫 log 時請用 {@link #info(String)}
     *
     * @param msg
     */
    public void debug(String msg) {
        if (logger.get().getLog().isDebugEnabled()) {
            logger.get().getLog().debug(logger.get().getUuid() + "|" + msg);
        }
    }

    /**
     * 寫入 slf4j Error<br>
     * Desc:Error message<br>
     * 建議：寫 log 時請用 {@link #info(String)}
     *
     * @param msg
     */
    public void error(Throwable e, String msg) {
        logger.get().getLog().error(logger.get().getUuid() + "|" + msg, e);
    }

    /**
     * 寫入 slf4j trace，如果無開啟狀態則不印<br>
     * Desc:trace message<br>
     * 建議：寫 log 時請用 {@link #info(String)}
     *
     * @param msg
     */
    public void trace(String msg) {
        if (logger.get().getLog().isTraceEnabled()) {
            logger.get().getLog().trace(logger.get().getUuid() + "|" + msg);
        }
    }


    /**
     * 初始化，將 logger 的設定傳入，並且會自動產生 UUID;<br>
     * 使用完了記得呼叫 {@link #destory()} 清除此執行緒的 logger
     *
     * @param log
     */
    public void initial(Logger log) {
        logger.set(new LoggerBean(log, UUID.randomUUID().toString().replace("-", "")));
    }

    /**
     * Action Log 的一部份
     *
     * @param action
     */
    public void setAction(String action) {
        logger.get().setAction(action);
    }

    /**
     * Action Log 的一部份
     *
     * @param clientIP
     */
    public void setClientIP(String clientIP) {
        logger.get().setClientIP(clientIP);
    }


    /**
     * Action Log 的一部份
     *
     * @param info
     */
    public void setInfo(String info) {
        logger.get().setInfo(info);
    }
    public void destory(){
        logger.remove();
    }
}
