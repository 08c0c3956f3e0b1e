/*
 * Gson targets for the config response, which ConfigLoader fills from the data field: field names
 * must match the JSON keys exactly, and any key that is absent stays null.
 */
package com.tellerel.sdk2.beans;

public class Config {

    public static class Data {
        /**
         * Integer rather than int, so a missing value is null instead of 0.
         */
        private Integer tiaoshi;
        private String android_build;
        private String gonggao;
        private String zhiyin;
        private String tishi;
        private PactBean pactBean;

        public Integer getTiaoshi() {
            return tiaoshi;
        }

        public String getAndroid_build() {
            return android_build;
        }

        public String getGonggao() {
            return gonggao;
        }

        public String getZhiyin() {
            return zhiyin;
        }

        public String getTishi() {
            return tishi;
        }

        public PactBean getPactBean() {
            return pactBean;
        }
    }

    public static class PactBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        @Override
        public String toString() {
            // Prints both fields; a missing one shows as null.
            return "PactBean{title=" + title + ", content=" + content + "}";
        }
    }
}
