/*
 * Reads a whole file as UTF-8 text into one string and throws a FILE_NOT_EXIST DocException when
 * the file is missing.
 */
package com.common.object.util;

import com.common.object.exception.MelvavikCode;
import com.common.object.exception.DocException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 檔案系統相關操作
 *
 */
public class FileUtils {

  /**
   * Desc:讀取檔案的內容
   *
   * @param file
   * @return String
   * @throws com.common.object.exception.DocException
   */
  public static String readFile(File file) throws DocException, Exception {
    if (!file.exists()) {
      throw new DocException(MelvavikCode.FILE_NOT_EXIST.getStatus());
    }
    StringBuilder result = new StringBuilder();
    BufferedReader bufReader = null;
    try {
      bufReader = new BufferedReader(
              new InputStreamReader(new FileInputStream(file), "UTF8"));

      String sCurrentLine;
      while ((sCurrentLine = bufReader.readLine()) != null) {
        // Every line, including the last, is ended with '\n', so CRLF endings become '\n', a file
        // without a final newline gains one, and an empty file gives an empty string.
        result.append(sCurrentLine).append('\n');
      }
    } catch (IOException ex) {
      throw ex;
    } finally {
      // A failure on close is swallowed, so it never replaces the returned text or an IOException
      // from reading.
      try {
        if (bufReader != null) {
          bufReader.close();
        }
      } catch (IOException e) {
      }
    }
    return result.toString();
  }


}
