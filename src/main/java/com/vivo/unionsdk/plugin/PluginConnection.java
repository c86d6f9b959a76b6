/*
 * Binds to a remote AIDL service, registers this app's callbacks with it, and turns the service's
 * login, payment and command callbacks into calls on UnionSdkCore, CommandClient and
 * PluginManager. start() posts a bind 100 ms later. A failed bind goes through bindWithRetry,
 * which may launch an activity, rebinds and reports 3 to the callback after its third failed
 * attempt. When the service connects, the code picks a registration path by serverVersion, then
 * either reports 0 or, after a disconnect, replays reconnect, login-restore and pending commands.
 * The aidl, reconnectNeeded, pendingCommand, retryCount and activityLaunched fields are the state
 * that these paths share.
 */
package com.vivo.unionsdk.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.sdkplugin.mask.PluginManager;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o.O0O0o_2;
import ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o.ooooo0o;

/**
 * 通过AIDL连接插件APK的任务
 */
public class PluginConnection extends PluginTask {
    /**
     * Activity是否被启动
     */
    private boolean activityLaunched = false;
    /**
     * 重试次数
     */
    private int retryCount;
    /**
     * 服务端版本号
     */
    private int serverVersion = 0;
    /**
     * 连接AIDL的服务
     */
    private ExecuteServiceAIDL aidl;
    /**
     * 是否需要重连
     */
    private boolean reconnectNeeded = false;
    /**
     * 上一条未执行命令
     */
    private BaseCommand pendingCommand = null;
    /**
     * Created on the context's main looper; every login and payment callback below posts its work
     * here, so UnionSdkCore and PluginManager run on the main thread rather than a binder thread.
     */
    private Handler mainHandler;
    //客户端回调
    private ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * 链接上AIDL服务
         * @param name
         * @param service
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Set only here and cleared in onServiceDisconnected, so getAidl and registerClient
            // see a usable proxy only while the service is bound.
            aidl = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                //低版本  走老的注册回调
                if (serverVersion < 600) {
                    // Servers below 600 get the three callback stubs plus the current screen
                    // orientation; singlePayCallBack and payCallBack are registered only on this
                    // path.
                    aidl.registerCallBack(context.getPackageName(), accountCallBack, payCallBack,
                            context.getResources().getConfiguration().orientation, singlePayCallBack);
                    //高版本注册回调
                } else {
                    //高版本注册客户端和进程
                    aidl.registerClient(clientStub, context.getPackageName(), type, flag, 4771);
                    // Newer servers register clientStub instead and get a fresh Binder object as a
                    // token, together with this package name.
                    aidl.registerProcessDeath(new Binder(), context.getPackageName());
                }
                //错误
            } catch (RemoteException e) {
                // On a failed registration this logs the launch and retry state and rebinds
                // through bindWithRetry; the early return skips the callback and leaves
                // reconnectNeeded unchanged.
                String msg = ooooo0o.ooooo0o(new byte[]{}, 36) + activityLaunched + O0O0o_2.ooooo0o(new byte[]{}, 128) + retryCount;
                LOG.e(O0O0o_2.ooooo0o(new byte[]{}, 109), msg);
                bindWithRetry();
                e.printStackTrace();
                return;
            }
            LOG.i(O0O0o_2.ooooo0o(new byte[]{}, 138), O0O0o_2.ooooo0o(new byte[]{}, 94) + reconnectNeeded);
            // A first connection only reports 0. After a disconnect the order is: send the
            // reconnect command, restore login for the plugin registered under this package, then
            // resend any pending command.
            if (!reconnectNeeded) {
                callback.onResult(0);
            } else {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                PluginInfo pluginInfo = PluginManager.getInstance().getPluginByPackage(context.getPackageName());
                if (pluginInfo != null) {
                    LOG.d(ooooo0o.ooooo0o(new byte[]{}, 246), ooooo0o.ooooo0o(new byte[]{}, 81) + pluginInfo.getPackageName());
                    RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                    command.setCommandPrams(pluginInfo);
                    if (pluginInfo.isValid()) {
                        // The parent plugin is looked up only for a valid plugin; when none is
                        // found, the restore command is sent without a parent parameter.
                        PluginInfo parent = PluginManager.getInstance().getPlugin(pluginInfo.getParentPackage());
                        if (parent != null) {
                            LOG.d(O0O0o_2.ooooo0o(new byte[]{}, 60), ooooo0o.ooooo0o(new byte[]{}, 154) + parent.getPackageName());
                            command.addParentParam(parent);
                        }
                    }
                    //重新登录状态
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
                //当有未执行的命令 重新执行命令
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    // Cleared after sending so the same command is not replayed on a later
                    // reconnect.
                    pendingCommand = null;
                }
            }
            // Reached on both branches, so the next connection counts as a first one until another
            // disconnect sets the flag again.
            reconnectNeeded = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(ooooo0o.ooooo0o(new byte[]{}, 89), ooooo0o.ooooo0o(new byte[]{}, 8) + name);
            aidl = null;
            reconnectNeeded = true;
            // Marks the next onServiceConnected as a reconnect and has UnionSdkCore check pending
            // orders while the service is gone.
            UnionSdkCore.getInstance().checkPendingOrders();
        }
    };
    private IClient clientStub = new IClient.Stub() {
        @Override
        public void doCommandCallback(int type, String command) {
            // Unlike the other callbacks, this forwards server commands to CommandClient directly
            // on the binder thread, without posting to mainHandler.
            CommandClient.getInstance().onReceiveServerCommand(type, command, true);
        }
    };
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String packageName, String parentPackage, String token) {
            LOG.i(O0O0o_2.ooooo0o(new byte[]{}, 129), O0O0o_2.ooooo0o(new byte[]{}, 101));
            // The incoming packageName becomes the identifier. The plugin is registered under this
            // app's package name before onAccountLogin sees it.
            final PluginInfo info = new PluginInfo();
            info.setIdentifier(packageName);
            info.setParentPackage(parentPackage);
            info.setToken(token);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //注册插件
                    PluginManager.getInstance().registerPlugin(context.getPackageName(), info, null);
                    //aidl   成功的回调
                    UnionSdkCore.getInstance().onAccountLogin(info);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(O0O0o_2.ooooo0o(new byte[]{}, 152), ooooo0o.ooooo0o(new byte[]{}, 144));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // loginCancel and updateCancel both end in onLoginCancel and differ only in
                    // the fixed string they pass.
                    UnionSdkCore.getInstance().onLoginCancel(ooooo0o.ooooo0o(new byte[]{}, 210));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(O0O0o_2.ooooo0o(new byte[]{}, 141), O0O0o_2.ooooo0o(new byte[]{}, 205));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkCore.getInstance().onLoginCancel(O0O0o_2.ooooo0o(new byte[]{}, 234));
                }
            });
        }
    };
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean success, final String resultCode, String resccode, String ext) {
            String msg = ooooo0o.ooooo0o(new byte[]{}, 121) + transNo + O0O0o_2.ooooo0o(new byte[]{}, 33) + resultCode;
            LOG.i(O0O0o_2.ooooo0o(new byte[]{}, 19), msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Three outcomes: success goes to onPayResult; a failure whose resultCode
                    // equals one fixed string goes to onPayFailed; any other code goes to
                    // onPayResultCode with that code.
                    OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkCore.getInstance().onPayResult(resultInfo, false);
                    } else {
                        if (ooooo0o.ooooo0o(new byte[]{}, 50).equals(resultCode)) {
                            UnionSdkCore.getInstance().onPayFailed(resultInfo, false, false);
                        } else {
                            UnionSdkCore.getInstance().onPayResultCode(resultInfo, resultCode, false);
                        }
                    }

                }
            });
        }

        @Override
        public void rechargeResult(String s, final boolean success, final String resultCode, String recccode, String reext) {
            String msg = ooooo0o.ooooo0o(new byte[]{}, 61) + resultCode;
            LOG.i(ooooo0o.ooooo0o(new byte[]{}, 173), msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the same three-way split as payResult but passes null where payResult
                    // passes an order built from transNo.
                    if (success) {
                        UnionSdkCore.getInstance().onPayResult(null, false);
                    } else {
                        if (ooooo0o.ooooo0o(new byte[]{}, 249).equals(resultCode)) {
                            UnionSdkCore.getInstance().onPayFailed(null, false, false);
                        } else {
                            UnionSdkCore.getInstance().onPayResultCode(null, resultCode, false);
                        }
                    }
                }
            });
        }
    };
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String resultCode, String resccode, String ext) {
            String msg = ooooo0o.ooooo0o(new byte[]{}, 216) + transNo + ooooo0o.ooooo0o(new byte[]{}, 243) + resultCode;
            LOG.i(O0O0o_2.ooooo0o(new byte[]{}, 98), msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Follows the same branches as payCallBack.payResult, building the order from
                    // transNo.
                    OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkCore.getInstance().onPayResult(resultInfo, false);
                    } else {
                        if (O0O0o_2.ooooo0o(new byte[]{}, 53).equals(resultCode)) {
                            UnionSdkCore.getInstance().onPayFailed(resultInfo, false, false);
                        } else {
                            UnionSdkCore.getInstance().onPayResultCode(resultInfo, resultCode, false);
                        }
                    }
                }
            });
        }
    };

    public PluginConnection(Context context, String planName, int type, int serverVerion, Callback2 callback) {
        super(context, planName, type, callback);
        this.serverVersion = serverVerion;
        // Needs a context with a main looper, because every later callback posts through this
        // handler.
        mainHandler = new Handler(context.getMainLooper());
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public ExecuteServiceAIDL getAidl() {
        return aidl;
    }

    /**
     * 小于600 旧版本
     *
     * @return
     */
    public boolean isOldVersion() {
        //旧版本
        return serverVersion < 600;
    }

    /**
     * 是否是小于620
     * @return
     */
    public boolean isLegacyVersion() {
        // Threshold 620 versus 600 for isOldVersion: for example, serverVersion 610 is legacy but
        // not old, and 600 is neither old nor registered through the old path.
        return serverVersion < 620;
    }

    /**
     * 绑定服务
     *
     * @return
     */
    private boolean bindAidlService() {
        // Binds by explicit action, package and component with BIND_AUTO_CREATE. A true result
        // only means the bind was accepted; the proxy arrives later in onServiceConnected.
        Intent intent = new Intent(ooooo0o.ooooo0o(new byte[]{}, 88));
        intent.setPackage(O0O0o_2.ooooo0o(new byte[]{}, 245));
        intent.setComponent(new ComponentName(ooooo0o.ooooo0o(new byte[]{}, 1), O0O0o_2.ooooo0o(new byte[]{}, 99)));
        return context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * 启动Activity
     */
    private void startLaunchActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(O0O0o_2.ooooo0o(new byte[]{}, 106), O0O0o_2.ooooo0o(new byte[]{}, 55)));
            // NEW_TASK lets the launch work from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            //标记ACTIVITY已启动
            activityLaunched = true;
        } catch (Exception e) {
            // On any failure activityLaunched stays false, so the next bindWithRetry tries the
            // launch again.
            LOG.e(ooooo0o.ooooo0o(new byte[]{}, 10), O0O0o_2.ooooo0o(new byte[]{}, 72));
        }
    }

    /**
     * 重新尝试绑定AIDL服务
     */
    private void bindWithRetry() {
        // Binds and retries immediately, with no delay between attempts. Tracing from start(): its
        // own bind fails with retryCount 0, then the retryCount 1, 2 and 3 attempts fail in turn.
        // That makes four bind calls in all before onResult(3).
        if (!activityLaunched) {
            startLaunchActivity();
        }
        retryCount++;
        /**
         * 重试3次尝试绑定AIDL
         */
        if (bindAidlService()) {
            // Resets both fields so the next retry chain starts from zero and may launch the
            // activity again.
            activityLaunched = false;
            retryCount = 0;
        } else {
            if (retryCount < 3) {
                bindWithRetry();
            } else {
                activityLaunched = false;
                retryCount = 0;
                if (callback != null) {
                    callback.onResult(3);
                }
            }
        }
    }

    /**
     * 开始连接客户端
     */
    @Override
    public void start() {
        // The activity is launched up front only when Helpers.isVivoMobile() is false. The bind
        // runs 100 ms later on the main thread, and retries only while retryCount is below 3.
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        if (!Helpers.isVivoMobile()) {
            startLaunchActivity();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean bind = bindAidlService();
                LOG.i(ooooo0o.ooooo0o(new byte[]{}, 86), O0O0o_2.ooooo0o(new byte[]{}, 86) + serverVersion + O0O0o_2.ooooo0o(new byte[]{}, 130) + bind);
                /**绑定失败时重试*/
                if (!bind && retryCount < 3) {
                    bindWithRetry();
                }
            }
        }, 100);
    }

    /**
     * 执行命令
     *
     * @param command
     */
    public void executeCommand(BaseCommand command) {
        // Only one command is held, so a later call replaces an unsent earlier one. The command is
        // sent only from onServiceConnected's reconnect branch, which runs after a disconnect has
        // set reconnectNeeded.
        LOG.i(O0O0o_2.ooooo0o(new byte[]{}, 74), ooooo0o.ooooo0o(new byte[]{}, 225) + command);
        /**上一条未执行的命令*/
        pendingCommand = command;
        bindWithRetry();
    }

    /**
     * 注册客户端
     *
     * @param flag
     */
    public void registerClient(int flag) {
        try {
            // The stored flag is reused when onServiceConnected registers the client again. If
            // aidl is null or the call fails, the exception is caught and logged.
            this.flag = flag;
            //注册客户端
            aidl.registerClient(clientStub, context.getPackageName(), type, this.flag, 4771);
        } catch (Exception e) {
            String msg = O0O0o_2.ooooo0o(new byte[]{}, 54) + e;
            LOG.e(ooooo0o.ooooo0o(new byte[]{}, 94), msg);
        }
    }

}
