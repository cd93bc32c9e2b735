/*
 * Opens RongIM private chats from the app's entry points, optionally first sending a product card,
 * and sends plain text messages. Before a chat opens, the current user is registered, a user info
 * provider and a cache entry are set up for the receiver, and the new-message and unread icons are
 * switched on. Only after all that is the chat screen started. sendGoodsMessage runs the same
 * setup as sendRongCloudMessage but sends the product message before opening the chat. The
 * receiver's name is also stored in shared preferences under one key, overwritten on each call.
 */
package com.example.identify.rongclub;

import android.content.Context;
import android.net.Uri;

import com.example.identify.utils.LogUtils;
import com.example.identify.utils.SharedPreferenceUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RongCloubUtils {
    public static int UnReadMessageSum;

    /**
     * 各个入口 发送融云消息配置
     *
     * @param mcontext         界面上下文
     * @param userID           用户ID
     * @param currentUserName  用户名称
     * @param userPortrait     用户头像
     * @param uesrId           接收方用户ID
     * @param userName         接收方用户名称
     * @param userHead         接收方用户头像
     */
    public static void sendRongCloudMessage(Context mcontext, String userID,
                                            String currentUserName, String userPortrait, final String uesrId,final String userName,final String userHead) {

        LogUtils.d("融云","创建会话");
        SharedPreferenceUtil.saveString(mcontext,"rong_js_name",userName);
        UserInfo userInfo = new UserInfo(userID, currentUserName, Uri.parse(userPortrait));
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        // Attaches the current user's info, set just above, to each outgoing message so the
        // receiving side can show the sender's name and portrait.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // The provider answers the receiver's id with the receiver's name and head, and any other
        // id with none. It is replaced on each call.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                LogUtils.d("对方用户信息",uesrId+"-------------------"+userName+"----"+userHead);
                if (!s.equals(uesrId)) {
                    return null;
                }
                UserInfo userInfo  = new UserInfo(s, userName, Uri.parse(userHead));
                return userInfo;
            }
        }, true);

        UserInfo userInfo1  = new UserInfo(uesrId, userName, Uri.parse(userHead));
        // Seeds the cache with the receiver's info right away, so the chat opened below can show
        // the name and head without first asking the provider.
        RongIM.getInstance().refreshUserInfoCache(userInfo1);

        RongCloudOSetting();
        LogUtils.d("对方用户信息",uesrId+"-------------------"+userName+"----"+userHead);
        // Opens the private chat screen with the receiver, using the receiver's name as the title.
        RongIM.getInstance().startPrivateChat(mcontext, uesrId, userName);
    }

    /**
     * 发送消息(透传-普通信息)
     */
    public static void sendMessage(Context mcontext, String uesrId, String text) {

        LogUtils.d("融云","透传-普通信息");
        // Wraps the text in a private-conversation message addressed to uesrId; the two null
        // arguments leave out push content and push data.
        Message myMessage = Message.obtain(uesrId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 发送消息(透传-商品信息)
     */
    public static void sendGoodsMessage(Context mcontext, final String clickPath,String userID,
                                        String currentUserName, String userPortrait, final String uesrId,final String userName,final String userHead,
                                        final String title,final String content, final String imageUrl, String goodsIdOrLinkUrl,String url) {

        LogUtils.d("融云","创建会话");
        SharedPreferenceUtil.saveString(mcontext,"rong_js_name",userName);
        UserInfo userInfo = new UserInfo(userID, currentUserName, Uri.parse(userPortrait));
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // Unlike sendRongCloudMessage, this provider also refreshes the cache with the info it
        // returns; it too answers only the receiver's id.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {

                LogUtils.d("返回用户信息",uesrId+"-------------------");
                if (!s.equals(uesrId)) {
                    return null;
                }
                UserInfo   userInfo1 = new UserInfo(s, userName, Uri.parse(userHead));
                RongIM.getInstance().refreshUserInfoCache(userInfo1);
                return userInfo1;
            }
        }, true);

        if (uesrId!= null){
            UserInfo   userInfo1 = new UserInfo(uesrId, userName, Uri.parse(userHead));
            RongIM.getInstance().refreshUserInfoCache(userInfo1);
        }


        RongCloudOSetting();

        // Sends the product card first and opens the chat after; the send itself completes
        // asynchronously through its callback.
        GoodsMessageBean(mcontext, clickPath, uesrId, title, content, imageUrl, goodsIdOrLinkUrl,url);


        RongIM.getInstance().startPrivateChat(mcontext, uesrId, userName);
    }

    /**融云设置 */
    public static void RongCloudOSetting() {
        // Turns on the in-chat indicators for newly arriving messages and for unread messages;
        // both chat-opening methods call this just before the chat starts.
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);
    }

    /**配置发送商品信息 */
    public static void GoodsMessageBean( Context mcontext, String clickPath,String storeUserId,String title,String content, String imageUrl, String goodsIdOrLinkUrl,String url) {
        // The title, content and image URL form the visible card, and url is the card's link; the
        // ids travel separately in the JSON extra built below.
        RichContentMessage richContentMessage = RichContentMessage.obtain(title,content,imageUrl,url);
        JSONObject sendjson=new JSONObject();

        try {
            sendjson.put("rc_store_user_id",storeUserId);
            // clickPath "1" stores goodsIdOrLinkUrl as a goods id, and any other value stores it
            // as a link URL. For example, clickPath "1" with "88" yields an extra holding
            // rc_store_user_id, rc_goods_id "88" and rc_click_path "1".
            if(clickPath.equals("1")){
                sendjson.put("rc_goods_id",goodsIdOrLinkUrl);
            }else{
                sendjson.put("rc_link_url",goodsIdOrLinkUrl);

            }
            sendjson.put("rc_click_path",clickPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        richContentMessage.setExtra(sendjson.toString());
        Message myMessage = Message.obtain(storeUserId, Conversation.ConversationType.PRIVATE, richContentMessage);
        RongIM.getInstance().
                sendMessage(myMessage, "商品信息", "商品信息", new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtils.d("融云","透传发送成功");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
    }


    /**登出融云登录*/
    public static void logOutIM(Context context) {
        // Ends the RongIM session for the current user.
        RongIM.getInstance().logout();
    }
}
