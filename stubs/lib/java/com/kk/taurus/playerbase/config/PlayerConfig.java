// Stand-in for PlayerBase's PlayerConfig (library not served): only the members this app calls.
package com.kk.taurus.playerbase.config;

import android.util.SparseArray;

import com.kk.taurus.playerbase.entity.DecoderPlan;

/**
 * Process-wide player settings: the registered decoder plans, which one video views use, and
 * whether video views publish the network state to their receivers.
 */
public final class PlayerConfig {

    /**
     * Group value key under which a video view (with the default network event producer on) puts
     * the network state: -1 when offline, otherwise the ConnectivityManager network type.
     */
    public static final String KEY_NETWORK_STATE = "network_state";

    private static final SparseArray<DecoderPlan> sPlans = new SparseArray<>();
    private static int sDefaultPlanId = -1;
    private static boolean sUseDefaultNetworkEventProducer;

    private PlayerConfig() {
    }

    public static synchronized void addDecoderPlan(DecoderPlan plan) {
        sPlans.put(plan.getIdNumber(), plan);
    }

    public static synchronized void setDefaultPlanId(int planId) {
        sDefaultPlanId = planId;
    }

    /** The plan chosen with setDefaultPlanId, or null when that id was never added. */
    public static synchronized DecoderPlan getDefaultPlan() {
        return sPlans.get(sDefaultPlanId);
    }

    public static synchronized void setUseDefaultNetworkEventProducer(boolean use) {
        sUseDefaultNetworkEventProducer = use;
    }

    public static synchronized boolean isUseDefaultNetworkEventProducer() {
        return sUseDefaultNetworkEventProducer;
    }
}
