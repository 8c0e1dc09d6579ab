/*
 * Builds the command URLs the app sends to a decoder by joining decoded string literals with the
 * caller's ip and, in some methods, extra text. UrlBuilder has no fields, so any instance gives
 * the same results, and each call decodes its literals again. Most methods return a fixed prefix,
 * then the ip, then a suffix for one command; baseUrl, queryUrl and urlWithParam differ in what
 * follows the ip. The ip and other arguments are inserted as given, without escaping, and string
 * concatenation turns a null argument into the text "null".
 */
package com.lanlevo.controlremotototalplay.network;

import static com.lanlevo.controlremotototalplay.Utils.TextCodec.decode;

public class UrlBuilder {
    /**
     * The ip comes last, with nothing after it; both decoded pieces use literals different from
     * the key methods' prefix.
     */
    public String baseUrl(String ip){
        return decode("2d0c196929b9eb0dd9a98aabda0bcb2bfaba0dbcbcbc5c78291d2909c91d68e939f839e9b809b81d098939e9b809b80d0d5cc8f8b8b879")+decode("2cc9e9299dec8c9c2ca9f868b8")+ip;
    }

    /**
     * action and query sit between decoded separators in the order ip, action, query, so callers
     * must pass them already URL-safe.
     */
    public String  queryUrl(String ip,String action,String query){
        return decode("2d0c89f8ab0dd9a98aabda0bcb2bfaba0dbcbcbc5c78291d2909c91d68e939f839e9b809b81d098939e9b809b80d0d5cc8f8b8b879")+decode("2cc9e9299dbcdcec2ca9f868b8")+ip+decode("2cc8b89d")+action+decode("2c786999a9d8f89d")+query;
    }

    /**
     * The key methods (powerUrl to deleteUrl) share the same encoded prefix before the ip. Their
     * encoded suffixes differ only in the leading part and share a common ending, which
     * urlWithParam uses on its own.
     */
    public String powerUrl(String ip){
        // Not bound to any widget button; like each key method, it places ip between the shared
        // decoded prefix and its own decoded suffix.
        return decode("0d0d5cf8b8b879")+ip+decode("9999090a19092c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String channelUpUrl(String ip){
        // Bound by the widget to widget_ch_plus.
        return decode("0d0d5cf8b8b879")+ip+decode("f8a80a39a91919e979c92c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String channelDownUrl(String ip){
        // Bound by the widget to widget_vch_minus.
        return decode("0d0d5cf8b8b879")+ip+decode("198809b90a39a91919e979c92c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String forwardShortUrl(String ip){
        // Sent by widget_ff as a single URL.
        return decode("0d0d5cf8b8b879")+ip+decode("b878a9192c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String rewindShortUrl(String ip){
        // Sent by widget_rw as a single URL.
        return decode("0d0d5cf8b8b879")+ip+decode("98a9d8f82c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    /**
     * The first of the two URLs sent by widget_fw, followed by forwardLongSecondUrl.
     */
    public String forwardLongFirstUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("fa6bfa0a6aab4b2c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String forwardLongSecondUrl(String ip){
        // UrlSenderTask sends this only after the request for forwardLongFirstUrl has completed,
        // and that task never sends it if the first request throws.
        return decode("0d0d5cf8b8b879")+ip+decode("49c9e9d8b80ab878a9192c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }

    /**
     * The first of the two URLs sent by widget_back, followed by rewindLongSecondUrl.
     */
    public String rewindLongFirstUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("9aabdafa0aab8bebfa0a6aab4b2c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }

    /**
     * Its literal matches previousChannelSecondUrl's, so both return the same URL.
     */
    public String rewindLongSecondUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("49c9e9d8b80a98a9d8f82c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String playUrl(String ip){
        // Bound by the widget to widget_play.
        return decode("0d0d5cf8b8b879")+ip+decode("a9c8a8e9f80a68e939f82c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }

    public String volumeUpUrl(String ip){
        // Bound by the widget to widget_vol_plus.
        return decode("0d0d5cf8b8b879")+ip+decode("f8a80aa929a83909982c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String volumeDownUrl(String ip){
        // Bound by the widget to widget_vol_minus.
        return decode("0d0d5cf8b8b879")+ip+decode("198809b90aa929a83909982c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }

    public String backUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("a9b8a8292c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String muteUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("b8798969d82c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String menuUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("b899a9392c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }

    public String upUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("f8a82c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String downUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("198809b92c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String centerUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("49092c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String infoUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("f809b8c82c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String stopUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("49c9e9d92c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String previousChannelFirstUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("aa1bab2b0a6aab4b2c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String languageFirstUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("faeb8aca0a9aba0a6aab4b2c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String previousChannelSecondUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("49c9e9d8b80a98a9d8f82c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String rightUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("19a9a9d8c9c83939a8992c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String languageSecondUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("0b6bbbaaeb0a9aba0a6aab4b2c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String leftUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("0969b9a8e92c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String spaceUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("abcbebfaca0a6aab4b2c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    public String deleteUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("a9b8a939a9b92c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d");
    }
    /**
     * param is appended raw after the decoded path, so callers can supply any trailing text
     * without a dedicated method.
     */
    public String urlWithParam(String ip, String param){
        return decode("0d0d5cf8b8b879")+ip+decode("2c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d")+param;
    }
    /**
     * Passes decode the same literal as urlWithParam and then appends plain text, so it builds
     * what urlWithParam(ip, "KEY_GUIDE") builds; the appended text is not encoded.
     */
    public String keyGuideUrl(String ip){
        return decode("0d0d5cf8b8b879")+ip+decode("2c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d")+"KEY_GUIDE";
    }

    public String keyTvVodUrl(String ip){
        // Same construction as keyGuideUrl, with "KEY_TV_VOD" as the trailing text.
        return decode("0d0d5cf8b8b879")+ip+decode("2c68a9490c68a94bb919a9c80d89196939b919e97b68a94b0d3909d8b81909cba9b80929a9da0d")+"KEY_TV_VOD";
    }

}
