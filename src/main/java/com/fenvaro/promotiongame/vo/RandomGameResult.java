/*
 * Gson target for a response with a "head" status block and a "data" array of games; when the JSON
 * omits either key, getHead or getGameList returns null.
 */
package com.fenvaro.promotiongame.vo;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RandomGameResult {

    @SerializedName("head")
    private Head mHead;

    @SerializedName("data")
    private List<Game> mGameList;

    public Head getHead() {
        return mHead;
    }

    public List<Game> getGameList() {
        return mGameList;
    }

    public void setHead(Head mHead) {
        this.mHead = mHead;
    }

    public void setGameList(List<Game> mGameList) {
        this.mGameList = mGameList;
    }

    /**
     * Status part of the response: a numeric code and a message, taken from the "code" and "msg"
     * keys.
     */
    public static class Head {

        @SerializedName("code")
        private int mCode;

        @SerializedName("msg")
        private String mMsg;

        public Head(int mCode, String mMsg) {
            this.mCode = mCode;
            this.mMsg = mMsg;
        }

        public int getCode() {
            return mCode;
        }

        public String getMsg() {
            return mMsg;
        }

        public void setCode(int mCode) {
            this.mCode = mCode;
        }

        public void setMsg(String mMsg) {
            this.mMsg = mMsg;
        }
    }
}
