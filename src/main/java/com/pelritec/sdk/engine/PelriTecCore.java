/*
 * Wraps the SDK's account, login, message, payment and protocol endpoints as asynchronous methods
 * on one process-wide instance. Most methods fill a Bundle from their arguments plus global state
 * in PelriTecConfig (game setting, stored user, device id) and send it through
 * PelriTecRequestBuilder.withDialog or a bare PelriTecHttpClient. In the delegate they parse the
 * body into a PelriTecDataJson. Plain calls end in notifyResult, which branches on the result's OK
 * flag into onComplete or onError. Login-type calls end in processLoginResponse, which on success
 * may update PelriTecConfig.pelriTecUser and then issues a userInfo request carrying the caller's
 * callback inside UserInfoAfterLogin. The context stored by init is what onError receives and what
 * oLogin reads its package name from, so init has to run before those paths.
 */
package com.pelritec.sdk.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.okhttp.PelriTecOkHttpClient;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.login.PelriTecRequestBuilder;
import com.pelritec.sdk.view.activity.PelriTecWebProtocolActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecCore {
    /**
     * Static and public, so one order id is shared by the whole process. orderQuery sends whatever
     * this holds at call time, which is null until something assigns it.
     */
    public static String s_order;
    /**
     * Written only by init. notifyResult and processLoginResponse hand it to onError as is, and
     * oLogin dereferences it. It is separate from PelriTecConfig.context, which the progress
     * dialogs use.
     */
    private Context context;

    /**
     * Fetches the policy document with the shared OkHttp client directly, not through
     * PelriTecHttpClient. There is no dialog, and transport failures and non-200 statuses reach the
     * delegate as a PelriTecResponseJson built by ProtocolResponseCallback.
     */
    public void getPolicyProtocol(final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        String url = PelriTecConstant.POLICY_PROTOCOL_CX;
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once. OkHttp later calls ProtocolResponseCallback on one of its own
        // worker threads, so the delegate does not run on the calling thread.
        PelriTecOkHttpClient.getOkHttpClient().newCall(request).enqueue(new ProtocolResponseCallback(delegate));
    }

    /**
     * Same request shape as getPolicyProtocol, only the URL differs; both share the
     * ProtocolResponseCallback response handling.
     */
    public void getUserProtocol(final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        String url = PelriTecConstant.USER_PROTOCOL_CX;
        Request request = new Request.Builder().url(url).build();
        PelriTecOkHttpClient.getOkHttpClient().newCall(request).enqueue(new ProtocolResponseCallback(delegate));
    }

    /**
     * Holder idiom: PelriTecCoreHolder is initialised on the first call, and JVM
     * class-initialisation locking creates exactly one instance without explicit synchronisation.
     */
    public static PelriTecCore getInstance() {
        return PelriTecCoreHolder.instance;
    }

    private static class PelriTecCoreHolder {
        private static final PelriTecCore instance = new PelriTecCore();
    }

    /**
     * Private, so getInstance is the only way to get the object. Nothing is set up here, which
     * leaves context null until init runs.
     */
    private PelriTecCore() {

    }

    /**
     * Stores the reference as given, and a later call replaces it. This is the only place in the
     * class that writes the field.
     */
    public void init(Context context) {
        this.context = context;
    }

    //用户注册
    public void register(String account, String passwd, final PelriTecDelegateCallBack.CommonResult callback) {
        // Account and password go into the Bundle exactly as passed. This method does no trimming
        // or checking of them.
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("passwd", passwd);
        // The dialog is built from PelriTecConfig.context, not the context stored by init, and is
        // dismissed before the result is delivered.
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.registerUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                // Registration ends in notifyResult, not handleResponse. A success
                                // therefore goes straight to onComplete, without updating
                                // PelriTecConfig.pelriTecUser or requesting user info.
                                notifyResult(callback, response);
                            }
                        });
    }

    //用户登录
    public void accountLogin(String account, String passwd, final PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("passwd", passwd);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        // Unlike register, the result goes through handleResponse. On success,
        // processLoginResponse updates the stored user from the login data and then sends a
        // userInfo request that carries the original callback inside UserInfoAfterLogin.
        PelriTecRequestBuilder.withDialog(dialog).postAsync(PelriTecConstantHost.accountLoginUrl, bundle,
                new PelriTecDelegateNetwork.HttpRequestDelegate() {
                    @Override
                    public void onComplete(PelriTecResponseJson response) {
                        dialog.dismiss();
                        handleResponse(callback, response);
                    }
                });
    }

    //校验账号
    public void checkName(String account, String flag, final PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("flag", flag);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        // Sent with getAsync rather than postAsync. flag is forwarded unchanged, and its meaning
        // is left to the server.
        PelriTecRequestBuilder.withDialog(dialog)
                .getAsync(PelriTecConstantHost.checkNameUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //获取短信验证码
    public void smsCode(String mobile, String smsType, final PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        // platform is read from PelriTecConfig.pelriTecGameSetting, which must already be
        // populated or getPlatform is called on null.
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("sms_type", smsType);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .getAsync(PelriTecConstantHost.smsCodeUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                // The order here is the reverse of the other dialog calls: the
                                // callback runs first and the dialog is dismissed afterwards.
                                notifyResult(callback, response);
                                dialog.dismiss();
                            }
                        });
    }

    //手机登录
    public void phoneLogin(String phone, String smsCode, PelriTecDelegateCallBack.CommonResult callback) {
        // Shorthand for the new-user path. isNewUserFlag is true, so the switch flag is not
        // touched and the result goes through handleLoginResult with set_user true.
        phoneLogin(phone, smsCode, true, callback);
    }

    /**
     * isNewUserFlag decides two things: whether the global switch flag is raised before sending,
     * and whether processLoginResponse updates the stored user (true) or only chains the userInfo
     * request (false).
     */
    public void phoneLogin(String phone, String smsCode, boolean isNewUserFlag, PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("sms_code", smsCode);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        // This path uses a plain PelriTecHttpClient rather than withDialog, so the dialog is shown
        // here explicitly and dismissed in the callback.
        dialog.show();
        // The flag is set before the request object is created. phoneLogin never resets it; the
        // only reset in this class is in UserInfoAfterLogin.
        if (!isNewUserFlag) {
            PelriTecConfig.isSwitchClientRequest = true;
        }
        new PelriTecHttpClient()
                .postAsync(PelriTecConstantHost.phoneLoginUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                // The body is parsed here only to pick out flag and token.
                                // processLoginResponse parses it again and decides success there,
                                // so this block runs even when the server reports an error.
                                PelriTecDataJson dataJson = new PelriTecDataJson().init_code(response.bodyString());
                                JSONObject jsonObject = dataJson.getJsonObject();
                                Bundle bundle_result = new Bundle();
                                if (jsonObject != null) {
                                    try {
                                        // Both reads share one try block. If flag is missing or
                                        // not a boolean, getBoolean throws and the token line is
                                        // skipped, leaving switchClient's token unchanged. If flag
                                        // is read but token is missing, bundle_result keeps flag
                                        // and the token is not set.
                                        bundle_result.putBoolean("flag", jsonObject.getBoolean("flag"));
                                        PelriTecConfig.switchClient.setToken(jsonObject.getString("token"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                dialog.dismiss();
                                // bundle_result is never null here, even when the body held no
                                // JSON object. UserInfoAfterLogin therefore takes its Bundle
                                // branch, and that Bundle is empty when parsing failed.
                                if (isNewUserFlag) {
                                    handleLoginResult(bundle_result, callback, response);
                                } else {
                                    processLoginResponse(bundle_result, callback, false, response);
                                }


                            }
                        });
    }

    //活动信息
    public void activity(PelriTecDelegateCallBack.CommonResult result) {
        // Game, platform, ad channel pair and device are all read from global config at call time,
        // not passed in by the caller.
        Bundle bundle = new Bundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("ad_channel_child_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_child_id());
        // The device id is taken from PelriTecConfig.s_Activity, not from the context passed to
        // init.
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity));
        // device_type is the constant 1 in every request of this class that sends it.
        bundle.putInt("device_type", 1);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog).postAsyncSign(PelriTecConstantHost.activityUrl, bundle,
                new PelriTecDelegateNetwork.HttpRequestDelegate() {
                    @Override
                    public void onComplete(PelriTecResponseJson response) {
                        dialog.dismiss();
                        notifyResult(result, response);
                    }
                });
    }

    //校验Token
    public void verifyToken(final PelriTecDelegateCallBack.CommonResult callback) {
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        // The Bundle is empty but not null, unlike userInfo, which passes null for its parameters.
        Bundle bundle = new Bundle();
        PelriTecRequestBuilder.withDialog(dialog)
                .getAsync(PelriTecConstantHost.verifyTokenUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //实名认证
    public void identify(String cardName, String cardNo, final PelriTecDelegateCallBack.CommonResult result) {
        // Defaults isSwitch to false, so the response is handled like a normal login and the
        // stored user is updated.
        identify(cardName, cardNo, false, result);
    }

    /**
     * isSwitch picks one of two flows. The switch flow raises the global flag and, on success,
     * chains userInfo without updating the stored user from this response. The default flow runs
     * handleResponse, which does update it.
     */
    public void identify(String cardName, String cardNo, final boolean isSwitch, final PelriTecDelegateCallBack.CommonResult result) {
        Bundle bundle = new Bundle();
        bundle.putString("card_name", cardName);
        bundle.putString("card_id", cardNo);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        dialog.show();
        if (isSwitch) {
            PelriTecConfig.isSwitchClientRequest = true;
        }
        new PelriTecHttpClient()
                .postAsync(PelriTecConstantHost.identifyUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                if (isSwitch) {
                                    // A fresh empty Bundle is passed as bundle_result.
                                    // UserInfoAfterLogin then calls the caller's two-argument
                                    // onComplete with an empty Bundle rather than the one-argument
                                    // form.
                                    processLoginResponse(new Bundle(), result, false, response);
                                } else {
                                    handleResponse(result, response);
                                }
                            }
                        });
    }

    //注册并实名认证
    public void identifyReg(String account, String passwd, String cardName, String cardNo, final PelriTecDelegateCallBack.CommonResult callback) {
        // Account credentials and identity card fields go out in one request. The reply goes
        // through handleResponse, so a success is treated like a login and updates the stored
        // user.
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("passwd", passwd);
        bundle.putString("card_name", cardName);
        bundle.putString("card_id", cardNo);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.identifyRegUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                handleResponse(callback, response);
                            }
                        });
    }

    //手机密码登录
    public void phonePwdLogin(String phone, String passwd, final PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("passwd", passwd);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.phonePasswdLoginUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                // Like accountLogin, a success updates the stored user and chains
                                // the userInfo request.
                                handleResponse(callback, response);
                            }
                        });

    }

    //手机注册
    public void phoneReg(String phone, String passwd, PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("passwd", passwd);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.phoneRegUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                // Phone registration ends in notifyResult, so unlike phonePwdLogin
                                // it neither updates the stored user nor fetches user info.
                                notifyResult(callback, response);
                            }
                        });
    }

    /**
     * No dialog is created and only the game id is sent, using the signed post.
     */
    public void getLoginConfig(final PelriTecDelegateCallBack.CommonResult result) {
        Bundle bundle = new Bundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        new PelriTecHttpClient()
                .postAsyncSign(PelriTecConstantHost.loginConfigUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                notifyResult(result, response);
                            }
                        });
    }

    //重置密码 短信重置
    public void resetPwd(String phone, String passwd, String smsCode, boolean phoneType, String account, PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("passwd", passwd);
        bundle.putString("sms_code", smsCode);
        // phone_type is 1 when phoneType is true and 2 when it is false. For example,
        // resetPwd(phone, pw, code, true, acc, cb) sends phone_type=1.
        bundle.putInt("phone_type", phoneType ? 1 : 2);
        bundle.putString("account", account);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.resetPwdUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //重置手机密码
    public void resetPhonePwd(String passwd, String smsCode, PelriTecDelegateCallBack.CommonResult callback) {
        // Only the new password and SMS code are sent. The phone they apply to is not part of this
        // Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("passwd", passwd);
        bundle.putString("sms_code", smsCode);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.resetPhonePasswdUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //校验验证码
    public void verifyCode(String phone, String code, String type, PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        // type is forwarded as code_type without change. Whether the code passed is decided only
        // by the server result that notifyResult checks.
        bundle.putString("code_type", type);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .getAsync(PelriTecConstantHost.verifyCodeUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //查询账号绑定的手机
    public void userPhone(String account, PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        // The lookup sends the account name only. The returned payload reaches the callback
        // without interpretation.
        bundle.putString("account", account);

        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .getAsync(PelriTecConstantHost.userPhoneUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //通过手机重置密码
    public void resetPwdByTel(boolean phoneType, String smsCode, String passwd, PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        // Uses the same phone_type encoding as resetPwd: true becomes 1, false becomes 2.
        bundle.putInt("phone_type", phoneType ? 1 : 2);
        bundle.putString("sms_code", smsCode);
        bundle.putString("passwd", passwd);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.resetPwdByTelUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //消息列表
    public void messages(PelriTecDelegateCallBack.CommonResult callback) {
        // Uses PelriTecConfig.context for the dialog.
        messages(PelriTecConfig.context, callback);
    }

    /**
     * Unlike most calls, the dialog is built from the context argument, and it is shown here
     * because the request goes through a bare PelriTecHttpClient. The parameter shadows the
     * context field in this method and its callback.
     */
    public void messages(Context context, final PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("ad_channel_child_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_child_id());
        // uid is read from PelriTecConfig.pelriTecUser at call time, so a stored user must exist.
        // The value is whichever user was last stored.
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity));
        bundle.putInt("device_type", 1);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(context);
        dialog.show();
        new PelriTecHttpClient()
                .postAsyncSign(PelriTecConstantHost.messagesUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                // This checks the captured context parameter, not the field. When
                                // it is null the dismiss is skipped, but the result is still
                                // delivered.
                                if (context != null) {
                                    dialog.dismiss();
                                }
                                notifyResult(callback, response);
                            }
                        });
    }

    //读消息
    public void readMsg(int messageId, PelriTecDelegateCallBack.CommonResult callback) {
        // Sent without a dialog. Compared with messages it leaves out ad_channel_child_id and adds
        // message_id as an int.
        Bundle bundle = new Bundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity));
        bundle.putInt("device_type", 1);
        bundle.putInt("message_id", messageId);
        new PelriTecHttpClient()
                .postAsyncSign(PelriTecConstantHost.readMsgUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                notifyResult(callback, response);
                            }
                        });
    }

    //删除一条消息
    public void deleteMsg(int messageId, PelriTecDelegateCallBack.CommonResult callback) {
        // Same parameters as readMsg, but with a progress dialog and a different endpoint.
        Bundle bundle = new Bundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity));
        bundle.putInt("device_type", 1);
        bundle.putInt("message_id", messageId);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsyncSign(PelriTecConstantHost.deleteMsgUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //找回密码－根据绑定手机号找回账号
    public void findAccount(String phone, String smsCode, PelriTecDelegateCallBack.CommonResult callback) {
        // A GET carrying phone and SMS code. Whatever account data the server returns reaches the
        // caller inside the PelriTecDataJson.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("sms_code", smsCode);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .getAsync(PelriTecConstantHost.findAccountUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //安全手机
    public void securePhone(String phone, String sms_code, PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("sms_code", sms_code);
        // Like the other phone-management calls below, this ends in notifyResult and does not
        // touch the stored user.
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.securePhoneUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //更换安全手机（老手机验证码和新手机验证码）
    public void changeSecurePhone(String phone, String new_code, String old_code, PelriTecDelegateCallBack.CommonResult callback) {
        // Key names differ from changeTel: here the new phone's code goes under new_code, while
        // changeTel sends it under code.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("new_code", new_code);
        bundle.putString("old_code", old_code);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.changeSecurePhoneUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //更换手机号
    public void changeTel(String phone, String old_code, String code, PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("old_code", old_code);
        bundle.putString("code", code);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.changeTelUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //绑定手机号
    public void bindTel(String phone, String code, PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.bindTelUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //用户完善信息（注册账号）
    public void visitorBind(String account, String passwd, PelriTecDelegateCallBack.CommonResult callback) {
        // Although it sends account and password like register, the result goes through
        // notifyResult, so the stored user stays unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("passwd", passwd);

        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog).postAsync(PelriTecConstantHost.visitorBindUrl, bundle,
                new PelriTecDelegateNetwork.HttpRequestDelegate() {
                    @Override
                    public void onComplete(PelriTecResponseJson response) {
                        dialog.dismiss();
                        notifyResult(callback, response);
                    }
                });
    }

    //用户完善信息（绑定账号）
    public void phoneBindAccount(String account, String passwd, PelriTecDelegateCallBack.CommonResult callback) {
        // Same Bundle shape as visitorBind; only the endpoint differs.
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("passwd", passwd);

        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.phoneBindAccountUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    //用户三方登陆
    public void oLogin(String token,String carrier, PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        // context here is the field set by init. If init was never called, this line throws
        // NullPointerException before any request is made.
        bundle.putString("package", context.getPackageName());
        bundle.putString("token", token);
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("carrier", carrier);

        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        PelriTecRequestBuilder.withDialog(dialog)
                .postAsync(PelriTecConstantHost.ologinUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                // A third-party login success goes through handleResponse: the
                                // stored user is updated and userInfo is chained, as in
                                // accountLogin.
                                handleResponse(callback, response);
                            }
                        });
    }

    //支付渠道
    public void getPayChannel(int order_amount, PelriTecDelegateCallBack.CommonResult callback) {
        // There is no dialog, so the channel list is fetched without UI. uid is read from the
        // stored user, which must therefore exist.
        Bundle bundle = new Bundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("ad_channel_child_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_child_id());
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity));
        // order_amount is sent as the int received, with no conversion.
        bundle.putInt("order_amount", order_amount);
        bundle.putString("uid",PelriTecConfig.pelriTecUser.getUid());
        new PelriTecHttpClient()
                .postAsyncSign(PelriTecConstantHost.gamePaysUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                notifyResult(callback, response);
                            }
                        });
    }


    //获取支付参数
    public void getPayParams(Activity activity, PelriTecPayInfo pay_info, PelriTecPayChannel pay_channel, PelriTecDelegateCallBack.CommonResult result) {
        // The signed order request draws on three sources: the pay info for the goods, the chosen
        // channel, and global game and user config. activity is used only for the package name.
        Bundle bundle = new Bundle();
        // These parameter names come from PelriTecConstant constants copied with new String. The
        // remaining keys are literals, and both sets must match what payOrderUrl expects.
        String pay_game = new String(PelriTecConstant.PAY_GAME);
        bundle.putString(pay_game, PelriTecConfig.pelriTecGameSetting.getGame());
        String pay_platform = new String(PelriTecConstant.PAY_PLATFORM);
        bundle.putString(pay_platform, PelriTecConfig.pelriTecGameSetting.getPlatform());
        // Channel, child channel and account come from pay_channel, which must be non-null or
        // these getters throw.
        bundle.putString("pay_channel", pay_channel.getPayChannel());
        bundle.putString("pay_child_channel", pay_channel.getPayChildChannel());
        bundle.putString("pay_account", pay_channel.getAccount());
        // pay_type is fixed at 1 for every order built here.
        bundle.putInt("pay_type", 1);
        String pay_order_id = new String(PelriTecConstant.PAY_THIRD_ORDER_ID);
        bundle.putString(pay_order_id, pay_info.getOrderId());
        // Two different user ids are sent: user_id comes from getUid, while the open-id key below
        // comes from getUser_id.
        bundle.putString("user_id", PelriTecConfig.pelriTecUser.getUid());
        String pay_open_id = new String(PelriTecConstant.PAY_OPEN_ID);
        bundle.putString(pay_open_id, PelriTecConfig.pelriTecUser.getUser_id());
        String pay_goods_id = new String(PelriTecConstant.PAY_GOODS_ID);
        bundle.putString(pay_goods_id, pay_info.getGoods_id());
        String pay_goods_name = new String(PelriTecConstant.PAY_GOODS_NAME);
        bundle.putString(pay_goods_name, pay_info.getGoods_name());
        String pay_quantity = new String(PelriTecConstant.PAY_QUANTITY);
        // Quantity and amount are sent as ints, exactly as PelriTecPayInfo holds them; no unit
        // conversion happens here.
        bundle.putInt(pay_quantity, pay_info.getQuantity());
        String pay_amount = new String(PelriTecConstant.PAY_AMOUNT);
        bundle.putInt(pay_amount, pay_info.getAmount());
        String pay_currency = new String(PelriTecConstant.PAY_CURRENCY);
        bundle.putString(pay_currency, pay_info.getCurrency());
        String pay_pay_ext = new String(PelriTecConstant.PAY_PAY_EXT);
        bundle.putString(pay_pay_ext, pay_info.getPay_ext());
        String pay_device_id = new String(PelriTecConstant.PAY_DEVICE_ID);
        bundle.putString(pay_device_id, PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity));
        bundle.putString("deliver_url", pay_info.getDeliver_url());
        // bundle_id is the application package read from the given activity, not from the context
        // stored by init.
        bundle.putString("bundle_id", activity.getApplicationContext().getPackageName());
        new PelriTecHttpClient()
                .postAsyncSign(PelriTecConstantHost.payOrderUrl, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
                    @Override
                    public void onComplete(PelriTecResponseJson response) {
                        // Passing an empty Bundle means a success reaches the caller's
                        // two-argument onComplete, with that empty Bundle.
                        notifyResult(result, response, new Bundle());
                    }
                });
    }

    //sdk 订单查询
    public void orderQuery(PelriTecDelegateCallBack.CommonResult callback) {
        // The order id comes from the static s_order, not a parameter. If nothing has set it, the
        // request carries a null order_id.
        Bundle bundle = new Bundle();
        bundle.putString("order_id", s_order);
        new PelriTecHttpClient()
                .postAsync(PelriTecConstantHost.queryOrderUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                // Passing null selects the one-argument onComplete, unlike
                                // getPayParams, which passes an empty Bundle.
                                notifyResult(callback, response,null);
                            }
                        });
    }

    //用户信息
    public void userInfo(PelriTecDelegateCallBack.CommonResult callback) {

        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        // Parameters are null rather than an empty Bundle. processLoginResponse also calls this
        // method after a successful login, so any change here affects every login flow.
        PelriTecRequestBuilder.withDialog(dialog)
                .getAsync(PelriTecConstantHost.userInfoUrl, null,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }



    //刷新用户绑定信息
    public void userBind(PelriTecDelegateCallBack.CommonResult callback) {

        Bundle bundle = new Bundle();
        bundle.putString("game",PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform",PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("uid",PelriTecConfig.pelriTecUser.getUid());
        // The token comes from PelriTecConfig.switchClient, the same object phoneLogin writes the
        // returned token to.
        bundle.putString("token",PelriTecConfig.switchClient.getToken());
        bundle.putString("app_id",PelriTecConfig.pelriTecGameSetting.getAppid());
        new PelriTecHttpClient()
                .postAsyncSign(PelriTecConstantHost.userBindUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                notifyResult(callback, response);
                            }
                        });
    }
    //获取会员优惠信息
    public void getVipInfo(PelriTecDelegateCallBack.CommonResult callback){
        Bundle bundle = new Bundle();
        bundle.putString("game",PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform",PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id",PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("ad_channel_child_id",PelriTecConfig.pelriTecGameSetting.getAd_channel_child_id());
        bundle.putString("uid",PelriTecConfig.pelriTecUser.getUid());
        new PelriTecHttpClient()
                .postAsyncSign(PelriTecConstantHost.vipUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                // Sent without a dialog. A success arrives through the
                                // two-argument onComplete with an empty Bundle, as for
                                // getPayParams and getTurnop.
                                notifyResult(callback,response,new Bundle());
                            }
                        });
    }
    //转盘数据
    public void getTurnop(PelriTecDelegateCallBack.CommonResult callback)
    {
        // Only game and uid are sent. The result uses the same empty-Bundle delivery as
        // getVipInfo.
        Bundle bundle = new Bundle();
        bundle.putString("game",PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("uid",PelriTecConfig.pelriTecUser.getUid());
        new PelriTecHttpClient()
                .postAsyncSign(PelriTecConstantHost.getTurnopUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                notifyResult(callback,response,new Bundle());
                            }
                        });
    }

    /**
     * Nothing local is cleared here: PelriTecConfig.pelriTecUser and switchClient keep their
     * values, and the caller only receives the server's result.
     */
    public void logout(Context context, final PelriTecDelegateCallBack.CommonResult callback) {
        Bundle bundle = new Bundle();
        // The dialog uses the context passed in, not PelriTecConfig.context.
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(context);
        PelriTecRequestBuilder.withDialog(dialog)
                .getAsync(PelriTecConstantHost.logoutUrl, bundle,
                        new PelriTecDelegateNetwork.HttpRequestDelegate() {
                            @Override
                            public void onComplete(PelriTecResponseJson response) {
                                dialog.dismiss();
                                notifyResult(callback, response);
                            }
                        });
    }

    public void openPrivacyAgreeActivity(Context ctx) {
        Intent intent = new Intent(ctx, PelriTecWebProtocolActivity.class);
        Bundle bundle = new Bundle();
        // The extra keys openUrl and webTitle must match what PelriTecWebProtocolActivity reads
        // from its intent.
        bundle.putString("openUrl", PelriTecConstant.POLICY_PROTOCOL_CX);
        bundle.putString("webTitle", "隐私政策");
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    public void openProtocolAgreeActivity(Context ctx){
        Intent intent = new Intent(ctx,PelriTecWebProtocolActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("openUrl",PelriTecConstant.USER_PROTOCOL_CX);
        // Same launch as openPrivacyAgreeActivity, with the user-agreement URL and title instead.
        bundle.putString("webTitle","用户协议");
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * Used by phoneLogin's new-user path. It processes the response with set_user true and passes
     * on the parsed flag bundle.
     */
    private void handleLoginResult(Bundle bundle_result, PelriTecDelegateCallBack.CommonResult callback, PelriTecResponse response) {
        processLoginResponse(bundle_result, callback, true, response);
    }

    /**
     * Used by credential logins. It passes no extra Bundle, and the stored user is updated from
     * the response.
     */
    private void handleResponse(PelriTecDelegateCallBack.CommonResult callback, PelriTecResponse response) {
        processLoginResponse(null, callback, true, response);
    }

    // 登录成功后再拉取用户信息，之后才回调
    private void processLoginResponse(final Bundle bundle_result, final PelriTecDelegateCallBack.CommonResult callback, final boolean set_user, final PelriTecResponse response) {
        // Success or failure is decided only from the PelriTecResult this parse yields.
        final PelriTecDataJson dataJson = new PelriTecDataJson().init_code(response.bodyString());
        // When set_user is true the user is updated twice: from the login data now, and again from
        // the user-info data in UserInfoAfterLogin.
        if (dataJson.getResult().isOK()) {
            if (set_user) {
                PelriTecConfig.pelriTecUser.update(dataJson);
            }
            // The switch flag set by phoneLogin or identify is cleared only inside
            // UserInfoAfterLogin, after this follow-up request returns.
            userInfo(new UserInfoAfterLogin(set_user, bundle_result, callback));
        } else {
            // The callback is called here without a null check, so every caller of
            // processLoginResponse must supply one. notifyResult, by contrast, tolerates null. The
            // code and message come straight from the parsed result.
            callback.onError(context, dataJson.getResult().getCode(), dataJson.getResult().getMsg());
        }
    }

    /**
     * The ending shared by the non-login calls. A null callback drops the result without notice.
     * An OK result goes to onComplete, and anything else goes to onError with the context stored
     * by init.
     */
    private void notifyResult(PelriTecDelegateCallBack.CommonResult callback, PelriTecResponseJson response) {
        final PelriTecDataJson dataJson = new PelriTecDataJson().init_code(response.bodyString());
        if (callback != null) {
            if (dataJson.getResult().isOK()) {
                callback.onComplete(dataJson);
            } else {
                callback.onError(context, dataJson.getResult().getCode(), dataJson.getResult().getMsg());
            }
        }
    }

    /**
     * Works like the two-argument version, except that a non-null bundle selects the two-argument
     * onComplete. For example, getVipInfo passes new Bundle(), so a success calls onComplete(json,
     * emptyBundle), while orderQuery passes null and gets onComplete(json).
     */
    private void notifyResult(PelriTecDelegateCallBack.CommonResult callback, PelriTecResponseJson response, Bundle bundle) {
        final PelriTecDataJson dataJson = new PelriTecDataJson().init_code(response.bodyString());
        if (callback != null) {
            if (dataJson.getResult().isOK()) {
                if (bundle == null) {
                    callback.onComplete(dataJson);
                } else {
                    callback.onComplete(dataJson, bundle);
                }
            } else {
                callback.onError(context, dataJson.getResult().getCode(), dataJson.getResult().getMsg());
            }
        }
    }

    /**
     * Static nested class, so it keeps no reference to PelriTecCore. Everything it needs is copied
     * into its three final fields when processLoginResponse creates it.
     */
    private static class UserInfoAfterLogin extends PelriTecDelegateCallBack.CommonResult {
        final boolean set_user;
        final Bundle bundle_result;
        final PelriTecDelegateCallBack.CommonResult callback;

        UserInfoAfterLogin(boolean set_user, Bundle bundle_result, PelriTecDelegateCallBack.CommonResult callback) {
            this.set_user = set_user;
            this.bundle_result = bundle_result;
            this.callback = callback;
        }

        @Override
        public void onComplete(PelriTecDataJson json, Bundle bundle) {
            // The switch flag is cleared before the user update and before the caller's callback,
            // so code run from that callback sees it as false.
            PelriTecConfig.isSwitchClientRequest = false;
            // With set_user true, update is applied a second time, now with the user-info json
            // rather than the login data.
            if (set_user) {
                PelriTecConfig.pelriTecUser.update(json);
            }
            // A null bundle_result (from handleResponse) gives the one-argument onComplete. A
            // non-null one (from phoneLogin, or identify with isSwitch) gives the two-argument
            // form.
            if (bundle_result != null) {
                callback.onComplete(json, bundle_result);
            } else {
                callback.onComplete(json);
            }
        }
    }

}
