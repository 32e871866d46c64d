/*
 * Builds the service's lookup of service configs from services.json. Filtered services are marked
 * dirty and pending ones are marked cached, all keyed by fallbackName in one insertion-ordered
 * map. Only the pending list becomes serviceList. Load errors and maintenance are only logged.
 */
package flipboard.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import flipboard.json.ApiReader;
import flipboard.model.ServiceConfig;
import flipboard.model.ServiceList;

final class ServicesLoadCallback implements WatchListener {
    final FlipboardManager service;

    ServicesLoadCallback(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void onLoaded(String path, byte[] bytes, boolean fromCache) throws IOException {
        try {
            LinkedHashMap serviceMap = new LinkedHashMap();
            ServiceList serviceList = new ApiReader(bytes).parseServices();
            serviceList.services = FlipboardManager.filterServices(serviceList.services);
            for (ServiceConfig serviceConfig : serviceList.services) {
                serviceConfig.dirty = true;
                serviceMap.put(serviceConfig.fallbackName, serviceConfig);
            }
            if (serviceList.pendingServices != null) {
                for (ServiceConfig serviceConfig : serviceList.pendingServices) {
                    // Pending entries are added after the main ones, so a pending entry with the
                    // same fallbackName replaces the earlier entry while keeping its position.
                    serviceConfig.cached = true;
                    serviceMap.put(serviceConfig.fallbackName, serviceConfig);
                }
                this.service.serviceList = serviceList.pendingServices;
            } else {
                // Without pending services, serviceList becomes an empty list rather than null.
                this.service.serviceList = new ArrayList();
            }
            this.service.serviceMap = serviceMap;
        } catch (IOException e) {
            FlipboardManager.serviceLog.info("failed to parse services.json: %-E", e);
            // A parse failure is thrown before either service field is assigned, so both keep
            // their previous values.
            throw e;
        }
    }

    @Override
    public final void onError(String message) {
        FlipboardManager.serviceLog.info("fail loading services: %s", message);
    }

    @Override
    public final void onMaintenance(String message) {
        FlipboardManager.serviceLog.info("fail loading services, maintenance: %s", message);
    }
}
