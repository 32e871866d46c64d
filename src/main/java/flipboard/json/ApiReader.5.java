package flipboard.json;

import flipboard.model.ConfigServiceSetting;
import flipboard.model.ServiceConfig;
import flipboard.model.ServiceList;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ApiReader extends JsonReader {

    private List<ServiceConfig> parseServiceList() throws IOException {
        if (beginArray()) {
            List<ServiceConfig> list = new ArrayList<ServiceConfig>();
            while (true) {
                switch (current) {
                    case ' ':
                    case ',':
                    case '\t':
                    case '\n':
                    case '\r':
                        next();
                        break;
                    case ']':
                        next();
                        return list;
                    case '{':
                    case 'n':
                        list.add(readConfigService());
                        break;
                    default:
                        fail();
                        break;
                }
            }
        }
        return null;
    }


    private ConfigServiceSetting parseSetting() throws IOException {
        if (beginObject()) {
            ConfigServiceSetting setting = new ConfigServiceSetting();
            while (true) {
                switch (current) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;
                    case '\"':
                        // Dispatch on the key's leading characters
                        switch (next()) {
                            case 'h':
                                if (matchString("ConfigServiceSetting", "hideSharedByPrefix", 1)) {
                                    setting.hideSharedByPrefix = readBoolean();
                                }
                                break;
                            case 'i':
                                if (matchString("ConfigServiceSetting", "idioms", 1)) {
                                    setting.idioms = readStringList();
                                }
                                break;
                            case 'k':
                                if (matchString("ConfigServiceSetting", "key", 1)) {
                                    setting.key = readString();
                                }
                                break;
                            case 'p':
                                if (matchString("ConfigServiceSetting", "pastTenseShareAlertTitle", 1)) {
                                    setting.pastTenseShareAlertTitle = readString();
                                }
                                break;
                            case 't':
                                switch (next()) {
                                    case 'i':
                                        if (matchString("ConfigServiceSetting", "titleKey", 2)) {
                                            setting.titleKey = readString();
                                        }
                                        break;
                                    case 'o':
                                        if (matchString("ConfigServiceSetting", "tocSignInText", 2)) {
                                            setting.tocSignInText = readString();
                                        }
                                        break;
                                    case 'y':
                                        if (matchString("ConfigServiceSetting", "type", 2)) {
                                            setting.type = readString();
                                        }
                                        break;
                                    default:
                                        readKeyTail("ConfigServiceSetting", "t");
                                        break;
                                }
                                break;
                            case 'v':
                                if (matchLiteral("ConfigServiceSetting", "value", 1)) {
                                    switch (next()) {
                                        case 'T':
                                            if (matchString("ConfigServiceSetting", "valueTitleKeys", 6)) {
                                                setting.valueTitleKeys = readStringList();
                                            }
                                            break;
                                        case 's':
                                            if (matchString("ConfigServiceSetting", "values", 6)) {
                                                setting.values = readStringList();
                                            }
                                            break;
                                        default:
                                            readKeyTail("ConfigServiceSetting", "value");
                                            break;
                                    }
                                }
                                break;
                            default:
                                readKeyTail("ConfigServiceSetting", "");
                                break;
                        }

                        break;
                    default:
                        fail();
                        break;

                    case '}':
                        next();
                        return setting;

                }
            }
        }
        return null;
    }
    private List<ConfigServiceSetting> parseSettingList() throws IOException {
        if (beginArray()) {
            List<ConfigServiceSetting> list = new ArrayList<ConfigServiceSetting>();
            while (true) {
                switch (current) {
                    case ' ':
                    case ',':
                    case '\t':
                    case '\n':
                    case '\r':
                        next();
                        break;
                    case ']':
                        next();
                        return list;
                    case '{':
                    case 'n':
                        list.add(parseSetting());
                        break;
                    default:
                        fail();
                        break;
                }
            }
        }
        return null;
    }

    public final ServiceList parseServices() throws IOException {
        if (beginObject()) {
            ServiceList services = new ServiceList();
            while (true) {
                switch (current) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;
                    case '\"':
                        // Dispatch on the key's leading characters
                        switch (next()) {
                            case 'd':
                                if (matchString("ConfigServices", "description", 1)) {
                                    services.description = readString();
                                }
                                break;
                            case 'i':
                                switch (next()) {
                                    case 'c':
                                        if (matchString("ConfigServices", "icon", 2)) {
                                            services.icon = readString();
                                        }
                                        break;
                                    case 's':
                                        if (matchString("ConfigServices", "isFavicon", 2)) {
                                            services.isFavicon = readBoolean();
                                        }
                                        break;
                                    default:
                                        readKeyTail("ConfigServices", "i");
                                        break;
                                }
                                break;
                            case 'r':
                                if (matchString("ConfigServices", "readLaterServices", 1)) {
                                    services.pendingServices = parseServiceList();
                                }
                                break;
                            case 's':
                                if (matchString("ConfigServices", "services", 1)) {
                                    services.services = parseServiceList();
                                }
                                break;
                            case 't':
                                if (matchString("ConfigServices", "title", 1)) {
                                    services.title = readString();
                                }
                                break;
                            case 'v':
                                if (matchString("ConfigServices", "version", 1)) {
                                    services.pageIndex = readInt();
                                }
                                break;
                            default:
                                readKeyTail("ConfigServices", "");
                                break;
                        }
                        break;
                    default:
                        fail();
                        break;

                    case '}':
                        next();
                        return services;
                }
            }
        }
        return null;
    }

}
