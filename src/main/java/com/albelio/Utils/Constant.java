package com.albelio.Utils;

/**
 * Request codes that tell the API responses apart.
 */
public class Constant {
    public static final int GETALLIMAGESCODE = 1;
    public static final int GETALLIMAGESCODE_LOADMORE = 2;
    public static final int GETIMAGEDETAILSDATACODE = 3;
}
