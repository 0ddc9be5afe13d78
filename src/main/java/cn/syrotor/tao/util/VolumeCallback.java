/*
 * Receives a usage map with all, left and count entries, or null when no quota is set.
 */
package cn.syrotor.tao.util;

import java.util.Map;

public interface VolumeCallback {
    public void onVolumeLoaded(Map<String, Double> volumes);
}
