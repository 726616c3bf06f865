package com.lorrebex.fudaojunlib.imagePicker.bean;

import java.io.Serializable;

/**
 * 图片信息. Serializable because ImageFolder, which holds these, is.
 */
public class ImageItem implements Serializable {
}
