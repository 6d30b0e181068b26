// Stand-in for the merchant backend: the two calls the app makes at start (main/WelcomeActivity).
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartCalls {

    private StartCalls() {
    }

    static void add() {
        // net/DeviceRegisterAsyncTask: keeps the device (table "device", keyed by deviceToken)
        MerchantServer.add("device/register", (request, store) -> {
            String token = request.param("deviceToken");
            if (token == null || token.isEmpty()) {
                return Reply.of("1", "deviceToken为空").toString();
            }
            Map<String, String> device = new LinkedHashMap<>();
            device.put("deviceToken", token);
            device.put("deviceType", request.param("deviceType"));
            store.put("device", "deviceToken", device);
            return Reply.of("0", "注册成功").toString();
        });

        // net/GetVersionDetailAsyncTask: the newest version of the asked versiontype and apptype (analysis/GetVersionAnalysis)
        MerchantServer.add("version/queryVersionBean", (request, store) -> {
            Map<String, String> newest = null;
            List<Map<String, String>> versions = store.rows("version");
            for (Map<String, String> version : versions) {
                if (version.get("versiontype").equals(request.param("versiontype"))
                        && version.get("apptype").equals(request.param("apptype"))) {
                    newest = version;
                }
            }
            if (newest == null) {
                return Reply.of("1", "无版本信息").toString();
            }
            return Reply.of("0", "成功").open("info")
                    .fields(newest, "versioncode", "isdownload", "versionurl", "versiondesc", "addtime", "status")
                    .close("info").toString();
        });
    }
}
