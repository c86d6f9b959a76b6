/*
 * Checks the app's packaged configuration against a rules manifest read from its assets. Each
 * mismatch found is collected as a text line in problems, and the task fails with
 * IllegalArgumentException when any are found. doTask opens and reads the asset, has
 * ManifestParser turn it into a ManifestInfo and PackageComponents build a ComponentRegistry of
 * what the package really declares, then runs the component, permission, meta-data, policy and
 * resource checks in that order. The checks only append to the shared problems list;
 * reportProblems, called at the end or right after an early failure, logs the list and throws if
 * it is non-empty.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ComponentRegistry;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration verify task.
 */
public class ConfigVerifyTask extends SafetyTask {
    /**
     * Shared output of every check method; each entry is a fixed message, usually followed by the
     * offending name, and reportProblems turns a non-empty list into an exception.
     */
    private ArrayList<String> problems = new ArrayList<String>();

    private Context context;

    public ConfigVerifyTask(Context context) {
        // Keeps the application context so the task does not hold on to a shorter-lived context
        // passed in by the caller.
        this.context = context.getApplicationContext();
    }

    /**
     * Runs the checks in a fixed order, and each later step needs the result of the earlier ones:
     * no stream means nothing to parse, and no ManifestInfo or ComponentRegistry means there is
     * nothing to compare.
     */
    @Override
    public void doTask() {
        InputStream inputStream = null;
        try {
            try {
                // The asset name comes from StringDecryptor; an open failure is only logged,
                // leaving inputStream null so the check below records it as a problem.
                inputStream = context.getAssets().open(StringDecryptor.decrypt2(new byte[]{}, 255));
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 24), StringDecryptor.decrypt2(new byte[]{}, 145), e);
            }

            if (inputStream == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 1));
                // problems is non-empty here, so reportProblems throws; the finally block still
                // closes the stream.
                reportProblems();
                return;
            }

            // 1. parse manifest
            byte[] bytes;
            try {
                bytes = readStream(inputStream);
            } catch (IOException e) {
                LOG.e(StringDecryptor.decrypt2(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 195), e);
                bytes = null;
            }
            // A read failure logs and returns without calling reportProblems, so no exception is
            // raised on this path.
            if (bytes == null) {
                LOG.e(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 17));
                return;
            }
            // The manifest is parsed from the in-memory copy, so the parser never reads the asset
            // stream directly.
            ManifestInfo manifestInfo = ManifestParser.parseManifest(context, new ByteArrayInputStream(bytes));
            if (manifestInfo == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 119));
                reportProblems();
                return;
            }
            // 2. get registered components.
            ComponentRegistry componentRegistry = PackageComponents.buildRegistry(context);
            // Without the registry there is nothing to compare the manifest against, so the
            // problem is reported at once and no further check runs.
            if (componentRegistry == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 84));
                reportProblems();
                return;
            }

            // 3. compare manifest and registered components.
            checkComponents(manifestInfo, componentRegistry);

            // Each check below only appends to problems and returns normally, so one failed check
            // never stops the later ones from running.
            checkForbiddenPermissions(manifestInfo, componentRegistry);

            checkForbiddenComponents(manifestInfo, componentRegistry);

            checkRequiredPermissions(manifestInfo, componentRegistry);

            checkMetaData(manifestInfo, componentRegistry);

            checkPolicyConfig();

            checkResources(manifestInfo);
        } finally {
            // Closes the manifest stream on every exit path, including the early returns and an
            // exception thrown by reportProblems.
            FileUtils.closeQuietly(inputStream);
        }

        // Reached only after all checks ran; it throws if any of them recorded a problem.
        reportProblems();
    }

    /**
     * Flags each forbidden drawable, string or layout name that exists as a resource in this
     * package.
     */
    private void checkResources(ManifestInfo manifestInfo) {
        ArrayList<String> drawables = manifestInfo.getForbiddenDrawables();
        ArrayList<String> strings = manifestInfo.getForbiddenStrings();
        ArrayList<String> layouts = manifestInfo.getForbiddenLayouts();

        for (String drawable : drawables) {
            // getIdentifier returns 0 when no resource of that name and type exists in this
            // package, so a positive id means a forbidden resource is present; the type argument
            // comes from StringDecoder.
            int resId = context.getResources().getIdentifier(
                    drawable, StringDecoder.decode(new byte[]{}, 123), context.getPackageName());
            if (resId > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 175) + drawable);
            }
        }

        for (String value : strings) {
            int resId = context.getResources().getIdentifier(
                    value, StringDecryptor.decrypt2(new byte[]{}, 193), context.getPackageName());
            if (resId > 0) {
                problems.add(StringDecryptor.decrypt2(new byte[]{}, 133) + value);
            }
        }

        for (String layout : layouts) {
            int resId = context.getResources().getIdentifier(
                    layout, StringDecoder.decode(new byte[]{}, 70), context.getPackageName());
            if (resId > 0) {
                problems.add(StringDecryptor.decrypt2(new byte[]{}, 76) + layout);
            }
        }
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until read returns -1; it does not close
     * the stream, which doTask does in its finally block.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[4096];
        int readLen = 0;
        while ((readLen = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readLen);
        }

        return outputStream.toByteArray();
    }

    /**
     * Every exported component the manifest requires must be registered as exported, with the same
     * exported flag and matching intent filters. Any non-mandatory component that shows up in the
     * exported map is flagged.
     */
    private void checkComponents(ManifestInfo manifestInfo, ComponentRegistry componentRegistry) {
        ArrayList<IntentComponent> exComponents = manifestInfo.getExportedComponents();
        ArrayList<IntentComponent> unMandatoryComponents = manifestInfo.getUnmandatoryComponents();

        // check exposed components.
        Map<String, IntentComponent> exRegisteredComponentMap = componentRegistry.getExportedComponentMap();
        for (IntentComponent neededComponent : exComponents) {
            String name = neededComponent.getName();
            // Lookup is by component name in the registry's exported map, so a required component
            // declared only as non-exported counts as missing.
            IntentComponent real = exRegisteredComponentMap.get(name);
            if (real == null) {
                problems.add(StringDecryptor.decrypt2(new byte[]{}, 244) + name);
                continue;
            }

            // A flag mismatch skips the filter comparison, so each component yields at most one
            // problem from this loop.
            if (neededComponent.isExported() != real.isExported()) {
                problems.add(StringDecoder.decode(new byte[]{}, 155) + name);
                continue;
            }

            ArrayList<IntentFilter> neededFilters = neededComponent.getIntentFilters();
            ArrayList<IntentFilter> realFilters = real.getIntentFilters();
            checkIntentFilters(neededFilters, realFilters, name);
        }

        // Presence alone is the problem here: any listed component found in the exported map is
        // reported.
        for (IntentComponent unMandatoryComponent : unMandatoryComponents) {
            String name = unMandatoryComponent.getName();
            IntentComponent real = exRegisteredComponentMap.get(name);
            if (real == null) {
                continue;
            }

            problems.add(StringDecryptor.decrypt2(new byte[]{}, 11) + name);
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true. It reads a JSON asset and requires a policy
     * value nested two levels deep to be set and different from one fixed value. Missing levels
     * add a problem, an open failure adds a problem, and malformed JSON is only logged.
     */
    private void checkPolicyConfig() {
        if (!MiitHelper.isOutward()) {
            return;
        }

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(StringDecryptor.decrypt2(new byte[]{}, 16));
            if (inputStream == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 120));
                return;
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            // Lines are joined without separators, which is harmless for JSON text but would merge
            // tokens split across lines.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            String detect = stringBuilder.toString();

            JSONObject rootJson = new JSONObject(detect);
            String unionSdk = JsonParser.getString(rootJson, StringDecoder.decode(new byte[]{}, 26));
            if (TextUtils.isEmpty(unionSdk)) {
                problems.add(StringDecoder.decode(new byte[]{}, 4));
                return;
            }

            // The value under the first key is itself JSON text, so it is parsed again; the same
            // holds one level down for policyJson.
            JSONObject unionSdkJson = new JSONObject(unionSdk);
            String policyConfig = JsonParser.getString(unionSdkJson, StringDecoder.decode(new byte[]{}, 173));
            if (TextUtils.isEmpty(policyConfig)) {
                problems.add(StringDecoder.decode(new byte[]{}, 4));
                return;
            }

            JSONObject policyJson = new JSONObject(policyConfig);
            String explicitAgree = JsonParser.getString(policyJson, StringDecoder.decode(new byte[]{}, 250));
            // The check passes only when explicitAgree is non-empty and differs from the fixed
            // value; an empty or equal value falls through and adds the problem.
            if (!TextUtils.isEmpty(explicitAgree) && !explicitAgree.equals(StringDecoder.decode(new byte[]{}, 177))) {
                return;
            }
            problems.add(StringDecoder.decode(new byte[]{}, 4));
            return;
        } catch (IOException e) {
            // A problem is recorded only when the asset could not be opened; an IOException while
            // reading an opened stream is only logged.
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 244), e);
            if (inputStream == null) {
                problems.add(StringDecryptor.decrypt2(new byte[]{}, 110));
            }
            return;
        } catch (JSONException e) {
            // Malformed JSON at any level is only logged and adds no problem.
            LOG.e(StringDecoder.decode(new byte[]{}, 76), StringDecryptor.decrypt2(new byte[]{}, 30), e);
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Reports each forbidden permission that the package itself declares, looked up by name in the
     * registry's declared-permission map.
     */
    private void checkForbiddenPermissions(ManifestInfo manifestInfo, ComponentRegistry componentRegistry) {
        ArrayList<ComponentBase> forbiddenPermissions = manifestInfo.getForbiddenPermissions();
        Map<String, ComponentBase> forbiddenRegisteredPermissionMap = componentRegistry.getDeclaredPermissionMap();

        for (ComponentBase forbiddenPermission : forbiddenPermissions) {
            String name = forbiddenPermission.getName();
            ComponentBase realPermission = forbiddenRegisteredPermissionMap.get(name);
            if (realPermission == null) {
                continue;
            }
            problems.add(StringDecoder.decode(new byte[]{}, 66) + name);
        }
    }

    /**
     * Reports each forbidden component whose name appears in the registry's full component map,
     * whether exported or not.
     */
    private void checkForbiddenComponents(ManifestInfo manifestInfo, ComponentRegistry componentRegistry) {
        ArrayList<IntentComponent> forbiddenComponentList = manifestInfo.getForbiddenComponents();
        Map<String, IntentComponent> forbiddenRegisteredComponentMap = componentRegistry.getComponentMap();

        for (IntentComponent forbiddenComponent : forbiddenComponentList) {
            String name = forbiddenComponent.getName();
            IntentComponent realComponent = forbiddenRegisteredComponentMap.get(name);
            if (realComponent == null) {
                continue;
            }

            problems.add(StringDecryptor.decrypt2(new byte[]{}, 140) + name);
        }
    }

    /**
     * Every permission the manifest requires must appear in the registry's requested-permission
     * map; each one absent is reported by name.
     */
    private void checkRequiredPermissions(ManifestInfo manifestInfo, ComponentRegistry componentRegistry) {
        ArrayList<ComponentBase> neededRequiredPermissions = manifestInfo.getRequiredPermissions();
        Map<String, ComponentBase> requiredRegisteredPermissions = componentRegistry.getRequestedPermissionMap();

        for (ComponentBase require : neededRequiredPermissions) {
            String permission = require.getName();
            ComponentBase componentBase = requiredRegisteredPermissions.get(permission);
            if (componentBase == null) {
                problems.add(StringDecryptor.decrypt2(new byte[]{}, 91) + permission);
            }
        }
    }

    /**
     * Compares required meta-data entries with the package's meta-data Bundle by key, and compares
     * values only when the manifest supplies one.
     */
    private void checkMetaData(ManifestInfo manifestInfo, ComponentRegistry componentRegistry) {
        // 1. compare with manifest file.
        ArrayList<MetaDataEntry> neededMetaDataList = manifestInfo.getMetaData();
        Bundle realBundleMetaData = componentRegistry.getMetaData();

        // With nothing required there is nothing to report, even if the package has no meta-data
        // Bundle.
        if (neededMetaDataList.isEmpty()) {
            return;
        }

        // No Bundle at all means every required key is missing, so each one is reported.
        if (realBundleMetaData == null) {
            for (MetaDataEntry metaDataEntry : neededMetaDataList) {
                problems.add(StringDecoder.decode(new byte[]{}, 252) + metaDataEntry.getName());
            }
            return;
        }

        for (MetaDataEntry metaDataEntry : neededMetaDataList) {
            String key = metaDataEntry.getName();
            String neededValue = metaDataEntry.getValue();
            // Bundle.getString yields null for a key whose value is not a String, so such an entry
            // is reported as missing, as is an empty value.
            String realValue = realBundleMetaData.getString(key);
            if (TextUtils.isEmpty(realValue)) {
                problems.add(StringDecryptor.decrypt2(new byte[]{}, 68) + key);
                continue;
            }

            // An empty required value means any non-empty value is accepted; otherwise the strings
            // must be equal, so "1" and "01" differ.
            if (!TextUtils.isEmpty(neededValue) && !neededValue.equals(realValue)) {
                problems.add(StringDecryptor.decrypt2(new byte[]{}, 115) + key);
            }
        }
    }

    /**
     * Needed and real filters must match both ways: every needed filter must be covered by some
     * real filter, and every real filter must cover some needed filter. A leftover on either side
     * yields one problem for the component. For example, two needed filters matched by two of
     * three real filters leave one unused real filter and report the component.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> neededFilters, ArrayList<IntentFilter> realFilters,
                                    String componentName) {
        ArrayList<IntentFilter> unUsedFilters = new ArrayList<>();
        ArrayList<IntentFilter> needUsedFilters = new ArrayList<IntentFilter>();
        final int neededCount = neededFilters.size();
        final int realCount = realFilters.size();
        // With no needed filters, any real filter is extra; with no real filters, every needed
        // filter is unmet. When both are empty, neither list gets entries and nothing is reported.
        if (neededCount == 0) {
            unUsedFilters.addAll(realFilters);
        } else if (realCount == 0) {
            needUsedFilters.addAll(neededFilters);
        } else {
            needUsedFilters.addAll(neededFilters);
            unUsedFilters.addAll(realFilters);
            // start check.
            for (int neededIndex = 0; neededIndex < neededCount; neededIndex++) {
                IntentFilter neededFilter = neededFilters.get(neededIndex);
                boolean find = false;
                for (int realIndex = 0; realIndex < realCount; realIndex++) {
                    IntentFilter realFilter = realFilters.get(realIndex);
                    // The inner loop does not stop at the first match, so one needed filter can
                    // mark several real filters as used, and one real filter can satisfy several
                    // needed filters.
                    if (filterCovers(neededFilter, realFilter)) {
                        find = true;
                        // IntentFilter does not override equals, so remove drops this exact filter
                        // instance.
                        unUsedFilters.remove(realFilter);
                    }
                }

                if (find) {
                    needUsedFilters.remove(neededFilter);
                }
            }
        }

        if (unUsedFilters.size() > 0 || needUsedFilters.size() > 0) {
            problems.add(StringDecoder.decode(new byte[]{}, 48) + componentName);
        }
    }

    /**
     * Two filters match only if actions, categories, data schemes, authority hosts and data paths
     * each match under filterPartCovers; the numbers 0 to 4 select those parts in this order.
     */
    private boolean filterCovers(IntentFilter neededFilter, IntentFilter realFilter) {
        // 1. check actions.
        if (!filterPartCovers(neededFilter, realFilter, 0)) {
            return false;
        }

        // 2. check categories.
        if (!filterPartCovers(neededFilter, realFilter, 1)) {
            return false;
        }

        // 3. check data scheme.
        if (!filterPartCovers(neededFilter, realFilter, 2)) {
            return false;
        }

        // 4. check data authority.
        if (!filterPartCovers(neededFilter, realFilter, 3)) {
            return false;
        }

        // 5. check data path.
        if (!filterPartCovers(neededFilter, realFilter, 4)) {
            return false;
        }

        return true;
    }

    /**
     * part selects which filter element is compared: 0 for actions, 1 for categories, 2 for
     * schemes, 3 for authority hosts and 4 for paths. Counts must be equal, and each needed string
     * must then appear somewhere among the real ones.
     */
    private boolean filterPartCovers(IntentFilter neededFilter, IntentFilter realFilter, int part) {
        int neededCount = 0;
        int realCount = 0;
        if (part == 0) {
            neededCount = neededFilter.countActions();
            realCount = realFilter.countActions();
        } else if (part == 1) {
            neededCount = neededFilter.countCategories();
            realCount = realFilter.countCategories();
        } else if (part == 2) {
            neededCount = neededFilter.countDataSchemes();
            realCount = realFilter.countDataSchemes();
        } else if (part == 3) {
            neededCount = neededFilter.countDataAuthorities();
            realCount = realFilter.countDataAuthorities();
        } else if (part == 4) {
            neededCount = neededFilter.countDataPaths();
            realCount = realFilter.countDataPaths();
        }

        // Unequal counts fail at once; for example, a needed filter with one action never matches
        // a real filter with two actions.
        if (neededCount != realCount) {
            return false;
        }

        for (int i = 0; i < neededCount; i ++) {
            boolean neededFind = false;
            for (int j = 0; j < realCount; j ++) {
                final String neededStr;
                final String realStr;
                if (part == 0) {
                    neededStr = neededFilter.getAction(i);
                    realStr = realFilter.getAction(j);
                } else if (part == 1) {
                    neededStr = neededFilter.getCategory(i);
                    realStr = realFilter.getCategory(j);
                } else if (part == 2) {
                    neededStr = neededFilter.getDataScheme(i);
                    realStr = realFilter.getDataScheme(j);
                } else if (part == 3) {
                    neededStr = neededFilter.getDataAuthority(i).getHost();
                    realStr = realFilter.getDataAuthority(j).getHost();
                } else if (part == 4) {
                    neededStr = neededFilter.getDataPath(i).getPath();
                    realStr = realFilter.getDataPath(j).getPath();
                } else {
                    neededStr = null;
                    realStr = null;
                }

                // Authorities are compared by host only and paths by path text only, so ports and
                // path match types are ignored.
                if (neededStr.equals(realStr) ) {
                    neededFind = true;
                }
            }

            if (!neededFind) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds one message from all problems, each followed by a fixed separator, and logs it. If
     * the list is non-empty, it throws IllegalArgumentException carrying the same text, which ends
     * doTask.
     */
    private void reportProblems() {
        StringBuilder problemBuilder = new StringBuilder();
        for (String problem : problems) {
            problemBuilder.append(problem + StringDecoder.decode(new byte[]{}, 214));
        }
        // With no problems, a fixed text replaces the empty list so the log line still shows a
        // result.
        if (TextUtils.isEmpty(problemBuilder.toString())) {
            problemBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 183));
        }
        String message = StringDecryptor.decrypt2(new byte[]{}, 131)
                + problemBuilder.toString() + StringDecryptor.decrypt2(new byte[]{}, 206);
        LOG.i(StringDecoder.decode(new byte[]{}, 232), message);
        // An empty list only logs; any recorded problem turns into the exception.
        if (!problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 169)
                    + problemBuilder.toString() + StringDecryptor.decrypt2(new byte[]{}, 143));
        }
    }
}
