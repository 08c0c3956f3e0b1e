/*
 * Receives the parsed news list from SdkApi.loadNews, or an error message.
 */
package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.News;

import java.util.List;

public interface NoticeListener {
    void success(List<News> news);
    void error(String msg);
}
