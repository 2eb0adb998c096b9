/*
 * Turns an encoded API request string into a typed object: the text is split as type|content, the
 * content is decrypted and read as an APIMessage, and that message's content is converted into the
 * requested class. One shared instance keeps the token, page and limit from the last parse in
 * per-thread slots, so the getters only see what the calling thread parsed.
 */
package com.common.object.parser;

import com.melvavik.utils.common.bean.APIMessage;
import com.melvavik.utils.common.util.Base64Util;
import com.melvavik.utils.common.util.SecurityDataRequestEncryptUtil;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.exception.MelvavikCode;
import com.common.object.exception.DocException;
import com.common.object.util.JsonDateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * <h1>解析 API message</h1>
 * <p>
 * APIObjectParser
 */
public class APIObjectParser<T> {
  // each thread reads back what it parsed itself
  private final ThreadLocal<String> token = new ThreadLocal<>();
  /**
   * On a thread that has not parsed yet, page and limit read 0 and the token reads null.
   */
  private final ThreadLocal<Integer> page = ThreadLocal.withInitial(() -> 0), limit = ThreadLocal.withInitial(() -> 0);
  private static final Gson gson = new GsonBuilder()
          .registerTypeAdapter(Date.class, new JsonDateDeserializer())
          .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
          .create();


  private static class LazyHolder {
    public static final APIObjectParser INSTANCE = new APIObjectParser<>();
  }

  public static APIObjectParser getInstance() {
    return LazyHolder.INSTANCE;
  }

  private APIObjectParser() {

  }

  public <T> T parse(String request, Class<T> clazz) throws Exception {
    if (StringUtils.isBlank(request)) {
      throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Request is empty.");
    }
    String base64request = decryptSecurityRequest(request);
    // ActionLog must already be initialised on this thread, because debug dereferences the
    // thread's logger bean.
    ActionLog.getInstance().debug("Request=" + base64request);
    APIMessage message = gson.fromJson(base64request, APIMessage.class);
    token.set(message.getToken());
    page.set(message.getPage());
    limit.set(message.getLimit());

    // The token, page and limit are already stored at this point, so a null class still serves
    // callers who only need those values.
    if (clazz == null) {
      return null;
    }

    // The content is written back to JSON and then read as clazz, so the shared Gson date handling
    // also applies to the target type.
    return gson.fromJson(gson.toJson(message.getContent()), clazz);
  }

  /**
   * 解密Request，格式為「類型|內容」；標示為 AES 但內容不是 Base64 時拋錯誤
   *
   * @param request
   * @return request
   */
  private String decryptSecurityRequest(String request) throws DocException, Exception {
    String base64request = "";
    String[] distinguish = request.split("\\|");
    // String.split drops trailing empty strings, so "AES|" yields one part and is rejected, while
    // any parts after the second are ignored.
    if (distinguish.length >= 2) {
      // The content is decrypted when it is Base64 or when the type is anything but AES, so only
      // an AES tag with non-Base64 content is refused.
      if (Base64Util.isBase64Decode(distinguish[1]) || !distinguish[0].equals("AES")) {
        base64request = SecurityDataRequestEncryptUtil.decrypt(distinguish[1]);
      } else {
        throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Content is illegal");
      }
    } else {
      throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "Content is illegal");
    }
    return base64request;
  }

  public int getPage() {
    return page.get();
  }

  public int getLimit() {
    return limit.get();
  }


  public String getToken() {
    return token.get();
  }


}
