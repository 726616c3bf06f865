/*
 * Describes one image folder for the picker: its name, path, cover image and the images it holds.
 * Two folders are equal when both path and name match, ignoring case.
 */
package com.lorrebex.fudaojunlib.imagePicker.loader;

import com.lorrebex.fudaojunlib.imagePicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片文件夹
 */
public class ImageFolder implements Serializable {
    public String name;      //当前文件夹的名字
    public String path;      //当前文件夹的路径
    public ImageItem cover;  //当前文件夹需要要显示的缩略图
    public ArrayList<ImageItem> images;   //当前文件夹下所有图片的集合

    /**
     * 覆写相等判断
     */
    @Override
    public boolean equals(Object o) {
        // If o is not an ImageFolder, the cast throws, the trace is printed, and the code falls
        // back to Object identity equality.
        try {
            ImageFolder other = (ImageFolder) o;
            if(this.path.equalsIgnoreCase(other.path) //文件夹的路径一致
                    && this.name.equalsIgnoreCase(other.name)){//文件夹名字一致
                return true;
            }else{
                return false;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
