// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// The cropper the picker hands picked images to (uCrop in the SDK).
package com.bilibili.boxing_impl;

public class c_2 {
}
