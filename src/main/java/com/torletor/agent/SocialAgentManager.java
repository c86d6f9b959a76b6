/*
 * Singleton registry of SocialPlatform agents that routes login, share, invite, user-info and
 * activity lifecycle calls to the agent whose getType matches a requested int. init runs once per
 * instance: it reads plugin class names from XML entries returned by EncryptedAssetLoader,
 * instantiates each class that extends SocialPlatform and adds it to agents only when that agent's
 * init calls back, then picks a default type from an XML asset. Most operations are queued through
 * MainHandler.post3 and resolve the agent only when they run. A separate queue holds callbacks
 * until a wxAppid value is set, and registered EventListeners receive mini-program and app-launch
 * results.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torletor.platform.base.SocialPlatform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import sdk.bridge.AppInfo;
import sdk.bridge.EventListener;
import sdk.bridge.InfoCallback;
import sdk.bridge.StringCallback;
import app.asset.crypto.AppLogger;
import app.asset.crypto.EncryptedAssetLoader;
import app.asset.crypto.MainHandler;
import app.config.bridge.ConfigBridge;
import app.report.SdkManager;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialAgentManager {
    private static final String TAG = "SocialAgentManager";
    private static SocialAgentManager instance = null;

    /**
     * Filled by loadPluginConfig and read by init; it is cleared at the start of each load, so it
     * holds only the latest configuration's names.
     */
    private static final List<String> pluginClassNames = new ArrayList<String>() {};

    /**
     * Agents join this list from their init callback; getAgent searches it in order, so with two
     * agents of one type the earlier one wins.
     */
    private List<SocialPlatform> agents = new ArrayList<>();
    /**
     * Created lazily by registerWxConfigCallback; copy-on-write so dispatchWxAppid can remove
     * entries while iterating.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
    /**
     * Null until the first registration, which both dispatch methods treat as having no listeners.
     */
    private List<EventListener> miniProgramCallbacks;
    /**
     * Set at the start of init, before any loading, so a load that throws is never retried.
     */
    private boolean initialized = false;

    /**
     * Creates the shared instance on first call; every task class in this package reaches the
     * manager through it.
     */
    public static SocialAgentManager getInstance() {
        if (instance == null)
            instance = new SocialAgentManager();

        return instance;
    }

    /**
     * Stays 0 until init sets it to 1 and possibly 2 to 4 from the asset; getDefaultAgent looks up
     * this type.
     */
    private int defaultAgentType = 0;

    /**
     * volatile so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;

    /**
     * Used by the init Runnable in loadAgentClass; it returns the live field itself, so adding to
     * the result changes agents.
     */
    public static List getAgents(SocialAgentManager manager) {
        return manager.agents;
    }

    private void dispatchWxAppid() {
        // Serializes dispatches from concurrent setWxAppid calls.
        synchronized (SocialAgentManager.class) {
            if (wxConfigCallbacks != null && wxConfigCallbacks.size() != 0) {
                // Each queued callback receives the current value once and is removed; the
                // copy-on-write iterator walks a snapshot, so removing inside the loop is allowed.
                // An empty value is still delivered here.
                for (StringCallback callback : wxConfigCallbacks) {
                    callback.onResult(wxAppid);
                    wxConfigCallbacks.remove(callback);
                }
            } else {
                // With nothing queued, only a trace is logged.
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 201), StringDecryptor.decrypt(new byte[]{}, 129));
            }
        }
    }

    /**
     * A key read through ConfigBridge names the source, EncryptedAssetLoader returns its entries
     * as strings, and each entry is parsed as an XML document whose first element with a given tag
     * supplies one class name.
     */
    private void loadPluginConfig(Context context) {
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 143));
        // With no context the list keeps its previous contents, because the clear below is
        // skipped.
        if (context == null) {
            return;
        }
        pluginClassNames.clear();
        try {
            String socialCfg = ConfigBridge.shared().getString(StringDecoder.decode(new byte[]{}, 191));
            AppLogger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 126), StringDecryptor.decrypt(new byte[]{}, 172) + socialCfg);
            List<String> cfgList = EncryptedAssetLoader.loadEntries(context, socialCfg);
            AppLogger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 74), StringDecryptor.decrypt(new byte[]{}, 42) + cfgList);
            // A null or empty entry list leaves pluginClassNames empty, so init loads no agents.
            if (cfgList == null || cfgList.size() == 0) {
                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 149));
                return;
            }
            for (String cfg : cfgList) {
                // Each entry is turned into bytes with the platform default charset and parsed by
                // a fresh factory and builder.
                Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(cfg.getBytes())).getDocumentElement();
                if (rootElement != null) {
                    AppLogger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 84));
                    // Only the first matching element is used; an entry without one adds nothing.
                    Element className = (Element) (rootElement.getElementsByTagName(StringDecryptor.decrypt(new byte[]{}, 252)).item(0));
                    if (className != null) {
                        pluginClassNames.add(className.getTextContent());
                        AppLogger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 100), StringDecryptor.decrypt(new byte[]{}, 75) + className.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // The try encloses the whole loop, so an IO, parser configuration or SAX error on one
            // entry skips all later entries while names already added stay.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // Any other Throwable is logged and rethrown to init, which has already set
            // initialized.
            AppLogger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 99), StringDecryptor.decrypt(new byte[]{}, 161));
            throw t;
        }
        // Also reached after a caught checked exception, but not after the early return for an
        // empty list.
        AppLogger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 173));
    }

    /**
     * Loads className with this class's loader and, when it is a SocialPlatform subtype, creates
     * it with its no-argument constructor and starts its init.
     */
    private void loadAgentClass(final String className) {
        String msg = StringDecoder.decode(new byte[]{}, 176) + className;
        AppLogger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 227), msg);
        // A null name returns right after the log line.
        if (className == null)
            return;

        final SocialPlatform agent;

        final Class parent = SocialPlatform.class;
        ClassLoader loader = this.getClass().getClassLoader();
        try {
            // Class lookup, instantiation and init failures are swallowed by the empty handler
            // below, with no log.
            Class clz = loader.loadClass(className);

            // Classes that do not extend SocialPlatform are skipped silently.
            if (parent.isAssignableFrom(clz)) {
                agent = (SocialPlatform) clz.newInstance();
                AppLogger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 157));
                // The agent enters agents only when its init runs this Runnable; until then
                // getAgent returns null for its type and lifecycle forwarding passes it by.
                agent.init(SdkManager.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        String msg = StringDecryptor.decrypt(new byte[]{}, 243) + className;
                        AppLogger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 74), msg);
                        SocialAgentManager.getAgents(SocialAgentManager.this).add(agent);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns null before init, or when no agent of the configured type is registered.
     */
    public SocialPlatform getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Linear search returning the first registered agent with a matching type, or null.
     */
    public SocialPlatform getAgent(int agentType) {
        for (SocialPlatform agent : agents) {
            if (agent.getType() == agentType)
                return agent;
        }

        return null;
    }

    /**
     * Work happens on the first call only; later calls, including the one made by each
     * activityOnCreate, return at once.
     */
    public void init() {
        synchronized (this) {
            if (initialized)
                return;

            initialized = true;

            loadPluginConfig(SdkManager.getInstance().getContext());

            // Agents whose init calls back later are not yet in agents when this loop ends.
            for (String ary : pluginClassNames) {
                loadAgentClass(ary);
            }

            // 1 is kept when the asset is missing or unparsable, lacks the element, or holds an
            // unmatched value.
            defaultAgentType = 1;
            //尝试加载配置文件获取默认类型
            try {
                // Opens a named asset through the SDK context; the text of the first matching
                // element chooses the type.
                InputStream input = SdkManager.getInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 171));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Element rootElement = builder.parse(input).getDocumentElement();
                if (rootElement != null) {
                    Element typeEle = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 237)).item(0);
                    if (typeEle != null) {
                        String agent = typeEle.getTextContent();
                        // Case is ignored; the four checks run in order, mapping to types 1, 2, 3
                        // and 4, and the first match wins.
                        if (agent.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 206))) {
                            defaultAgentType = 1;
                        } else if (agent.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 240))) {
                            defaultAgentType = 2;
                        } else if (agent.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 46))) {
                            defaultAgentType = 3;
                        } else if (agent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 254))) {
                            defaultAgentType = 4;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * A non-empty wxAppid is delivered at once; otherwise the callback waits for the next
     * setWxAppid. A null callback is ignored, though the queue is still created.
     */
    public void registerWxConfigCallback(StringCallback callback) {
        if (wxConfigCallbacks == null)
            wxConfigCallbacks = new CopyOnWriteArrayList<>();

        if (callback == null)
            return;

        if (!TextUtils.isEmpty(wxAppid))
            callback.onResult(wxAppid);
        else
            wxConfigCallbacks.add(callback);
    }

    /**
     * Null is ignored and duplicates are kept, so a listener registered twice is called twice.
     */
    public void registerMiniProgramCallbacks(EventListener callbacks) {
        if (miniProgramCallbacks == null) {
            miniProgramCallbacks = new ArrayList<>();
        }

        if (callbacks != null)
            miniProgramCallbacks.add(callbacks);
    }

    /**
     * Stored before dispatching, so a callback registered after this call gets a non-empty value
     * directly.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        dispatchWxAppid();
    }

    /**
     * False when no agent of that type is registered; isLogined and isSupportSocialAgent follow
     * the same rule.
     */
    public boolean isInited(int type) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }

        return false;
    }

    /**
     * Session 是否有效，即是否登录
     */
    public boolean isLogined(int type) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }

        return false;
    }

    /**
     * 第三方是否支持, 某些第三方不支持登录
     */
    public boolean isSupportSocialAgent(int type) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupport();
        }

        return false;
    }

    /**
     * 获取登录返回的用户信息
     */
    public HashMap<String, String> getLoginResult(int type) {
        // Sets a new empty map as the result's extras and returns what getExtras then gives; null
        // means no agent or no login result.
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            AppInfo info = agent.getLoginResult();
            if (info != null) {
                info.setExtras(new HashMap<String, String>());
                return info.getExtras();
            }
        }
        return null;
    }

    /**
     * Same extras handling as getLoginResult, applied to the agent's user info.
     */
    public HashMap<String, String> getUserInfo(int type) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            AppInfo info = agent.getUserInfo();
            if (info != null) {
                info.setExtras(new HashMap<String, String>());
                return info.getExtras();
            }
        }
        return null;
    }

    /**
     * Passes the map to the agent as is; an unregistered type drops it.
     */
    public void setUserInfo(int type, HashMap<String, String> info) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(info);
        }
    }

    /**
     * 登录接口
     */
    public void login(final int type, int loginChannel) {
        // The agent is resolved when the queued task runs, not at this call.
        MainHandler.post3(new AgentIdLoginTask(this, type, loginChannel));
    }

    public void login(final int type) {
        MainHandler.post3(new AgentLoginTask(this, type));
    }

    /**
     * Unlike the other login overloads, the caller's callback hears of a missing agent through a
     * null result; a null callback would then throw inside the task.
     */
    public void login(final int type, final InfoCallback callback) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(callback);
                } else
                    callback.onResult(null);
            }
        });
    }

    /**
     * Always targets type 1, whatever defaultAgentType is; a missing agent yields a null result.
     */
    public void openWxCustomer(final String namespace, final String customerId, final InfoCallback callback) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialAgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(namespace, customerId, callback);
                } else
                    callback.onResult(null);
            }
        });
    }

    public void openApplication(final int type) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null)
                    agent.openApplication();
            }
        });
    }

    /**
     * Info type 0 picks the untyped update; see AgentUserInfoUpdateTask.
     */
    public void updateUserInfo(final int type, final int infoType) {
        MainHandler.post3(new AgentUserInfoUpdateTask(this, type, infoType));
    }

    /**
     * 登出接口
     */
    public void logout(final int type) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null)
                    agent.logout();
            }
        });
    }

    /**
     * The caller's callback receives null when no agent of that type is registered.
     */
    public void updateUserInfo(final int type, final InfoCallback callback) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null)
                    agent.updateUserInfo(callback);
                else
                    callback.onResult(null);
            }
        });
    }

    /**
     * Runs on the caller's thread, not through MainHandler, and calls onStatus on each non-null
     * listener in registration order.
     */
    public void dispatchLaunchMiniProgramResult(int eventId, String msg, String json) {
        if (miniProgramCallbacks == null || miniProgramCallbacks.isEmpty()) {
            return;
        }

        for (EventListener callback : miniProgramCallbacks) {
            if (callback == null)
                continue;

            callback.onStatus(eventId, msg, json);
        }
    }


    /**
     * Uses the same listener list as dispatchLaunchMiniProgramResult but calls onEvent with the
     * agent name and return code.
     */
    public void dispatchLaunchAppResult(String agent, int ret, String msg, String ext) {
        if (miniProgramCallbacks == null || miniProgramCallbacks.isEmpty()) {
            return;
        }

        for (EventListener callback : miniProgramCallbacks) {
            if (callback == null)
                continue;

            callback.onEvent(agent, ret, msg, ext);
        }
    }

    /**
     * Lifecycle methods forward to the agents registered at the moment of the call; agents still
     * waiting on their init miss the event.
     */
    public void activityOnConfigurationChanged(Activity activityRef, Configuration newConfig) {
        for (SocialPlatform agent : agents) {
            agent.onConfigurationChanged(activityRef, newConfig);
        }
    }

    public void activityOnCreate(Activity activityRef) {
        // init runs first so the first created activity triggers loading; an agent whose init has
        // not called back yet misses this onCreate.
        init();
        for (SocialPlatform agent : agents) {
            agent.onCreate(activityRef);
        }
    }

    public void activityOnDestroy(Activity activityRef) {
        for (SocialPlatform agent : agents) {
            agent.onDestroy(activityRef);
        }
    }

    public void activityOnNewIntent(Activity activityRef, Intent intent) {
        for (SocialPlatform agent : agents) {
            agent.onNewIntent(activityRef, intent);
        }
    }

    public void activityOnPause(Activity activityRef) {
        for (SocialPlatform agent : agents) {
            agent.onPause(activityRef);
        }
    }

    public void activityOnResume(Activity activityRef) {
        for (SocialPlatform agent : agents) {
            agent.onResume(activityRef);
        }
    }

    public void activityOnSaveInstanceState(Activity activityRef, Bundle outState) {
        for (SocialPlatform agent : agents) {
            agent.onSaveInstanceState(activityRef, outState);
        }
    }

    public void activityOnStop(Activity activityRef) {
        for (SocialPlatform agent : agents) {
            agent.onStop(activityRef);
        }
    }

    public void activityOnRestart(Activity activityRef) {
        for (SocialPlatform agent : agents) {
            agent.onRestart(activityRef);
        }
    }

    public void activityonStart(Activity activityRef) {
        for (SocialPlatform agent : agents) {
            agent.onStart(activityRef);
        }
    }

    /**
     * Each agent receives every activity result, with no filtering by request code.
     */
    public void activityOnActivityResult(Activity activityRef, int requestCode, int resultCode, Intent data) {
        for (SocialPlatform agent : agents) {
            agent.onActivityResult(activityRef, requestCode, resultCode, data);
        }
    }

    /**
     * The map must hold a key whose value is the agent type as a decimal integer; a null map,
     * missing key or unregistered type drops the request without calling back.
     */
    public void share(final HashMap<String, String> uri, final InfoCallback callback) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                if (uri != null && uri.get(StringDecryptor.decrypt(new byte[]{}, 244)) != null) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric value, and
                    // that exception escapes the queued Runnable.
                    int type = Integer.parseInt(uri.get(StringDecoder.decode(new byte[]{}, 249)));
                    SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.share(uri, callback);
                    }
                }
            }
        });
    }

    /**
     * Without a caller callback, the agent's result is only logged by name.
     */
    public void share(final HashMap<String, String> uri) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                if (uri != null && uri.get(StringDecryptor.decrypt(new byte[]{}, 134)) != null) {
                    int type = Integer.parseInt(uri.get(StringDecryptor.decrypt(new byte[]{}, 41)));
                    SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.share(uri, new InfoCallback() {
                            @Override
                            public void onResult(AppInfo result) {
                                if (result != null) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(StringDecoder.decode(new byte[]{}, 39));
                                    sb.append(result.getName());
                                    AppLogger.debugMessage(TAG, sb.toString());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Same map rules as share; the invite result goes to an empty callback and is discarded.
     */
    public void invite(final HashMap<String, String> uri) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                if (uri != null && uri.get(StringDecryptor.decrypt(new byte[]{}, 139)) != null) {
                    int type = Integer.parseInt(uri.get(StringDecryptor.decrypt(new byte[]{}, 200)));
                    SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.invite(uri, new InfoCallback() {
                            @Override
                            public void onResult(AppInfo result) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and returns false when the map, key or agent is missing; a
     * non-numeric value throws NumberFormatException.
     */
    public Boolean inviteEnable(HashMap<String, String> uri) {
        if (uri != null && uri.get(StringDecryptor.decrypt(new byte[]{}, 20)) != null) {
            int type = Integer.parseInt(uri.get(StringDecryptor.decrypt(new byte[]{}, 14)));
            SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
            if (agent != null) {
                return agent.inviteEnable();
            }
        }

        return false;
    }

    /**
     * Dialog variant of share(uri): results are only logged by name.
     */
    public void shareWithDialog(final HashMap<String, String> uri) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                if (uri != null && uri.get(StringDecoder.decode(new byte[]{}, 102)) != null) {
                    int type = Integer.parseInt(uri.get(StringDecoder.decode(new byte[]{}, 190)));
                    SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.shareWithDialog(uri, new InfoCallback() {
                            @Override
                            public void onResult(AppInfo result) {
                                if (result != null) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(StringDecryptor.decrypt(new byte[]{}, 90));
                                    sb.append(result.getName());
                                    AppLogger.debugMessage(TAG, sb.toString());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Dialog variant of share(uri, callback); the callback is not called when the request is
     * dropped.
     */
    public void shareWithDialog(final HashMap<String, String> uri, final InfoCallback callback) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                if (uri != null && uri.get(StringDecoder.decode(new byte[]{}, 118)) != null) {
                    int type = Integer.parseInt(uri.get(StringDecryptor.decrypt(new byte[]{}, 91)));
                    SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.shareWithDialog(uri, callback);
                    }
                }
            }
        });
    }

    /**
     * Opens the page through the installed app, otherwise through the fallback address.
     */
    public void launchPage(final int type, final String uri, final String pageId) {
        // Only type 3 is handled; any other type does nothing.
        if (type == 3) {
            boolean succeed = false;
            try {
                // getPackageInfo throws when the package is not installed, jumping to the fallback
                // before any activity starts.
                SdkManager.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 64), 0);

                Uri lineUrl = Uri.parse(StringDecoder.decode(new byte[]{}, 107) + uri);

                Intent lineIntent = new Intent(StringDecryptor.decrypt(new byte[]{}, 104), lineUrl);
                // Any exception from parsing or startActivity also leads to the fallback.
                SdkManager.getInstance().getContext().startActivity(lineIntent);

                // Set only after startActivity returns.
                succeed = true;

            } catch (Exception e) {

            }

            if (!succeed) {
                // The fallback address is built from pageId rather than uri, and an exception here
                // is not caught.
                Uri lineUrl = Uri.parse(StringDecoder.decode(new byte[]{}, 123) + pageId);
                Intent lineIntent = new Intent(StringDecoder.decode(new byte[]{}, 73), lineUrl);
                SdkManager.getInstance().getContext().startActivity(lineIntent);
            }
        }
    }

    /**
     * Runs on the caller's thread. When path is non-empty and contains a string from
     * StringDecoder, a string from StringDecryptor is removed from it; a null or empty path is
     * passed unchanged.
     */
    public void launchMiniProgram(final int type, final String userName, final String path) {
        SocialPlatform agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
            agent.launchMiniProgram(userName, !TextUtils.isEmpty(path) && path.contains(StringDecoder.decode(new byte[]{}, 200)) ? path.replace(StringDecryptor.decrypt(new byte[]{}, 236), "") : path);
        }
    }

    /**
     * Forwards requestCode, permissions, title and desc to the agent of agentType; the result only
     * has its extras reset and logged, and a null result throws NullPointerException in the
     * callback.
     */
    public void askPeopleForSomething(int requestCode, String[] permissions, String title, String desc, final int agentType) {
        SocialPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(requestCode, permissions, title, desc, new InfoCallback() {
                @Override
                public void onResult(AppInfo result) {
                    result.setExtras(new HashMap<String, String>());
                    AppLogger.debugMessage(TAG, String.valueOf(result.getExtras()));
                }
            });
        }
    }


}
