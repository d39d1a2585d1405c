/*
 * Column keys matching the images and images_maps table columns.
 */
package com.bridedor.checkpoints.constant;

public interface ImagesConstants {
    String id = "id";
    String sort = "sort";
    String thumb = "thumb";
    String image = "image";
}
