/*
 * Arabic traffic level labels, from light through average to heavy.
 */
package com.bridedor.checkpoints.constant;

public interface TrafficStatusConstants {
    String light_traffic = "لا يوجد أزمة سير";
    String average_traffic = "أزمة سير متوسطة";
    String heavy_traffic = "أزمة سير خانقة";
}
