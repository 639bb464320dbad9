/*
 * Reads every image row from the device's external MediaStore, turns each row into an Images
 * object, and groups those images into Bucket objects. loadAllBucketList runs the image query
 * first and keeps only rows that pass a path and size check. It then calls loadAllThumbnailsSet,
 * which reads the thumbnail table into a map keyed by image id, and attaches the matching
 * thumbnail to each kept image. Finally it groups the images by the key from
 * StringUtils.getBucketPath and returns the buckets. As a side effect, the static imageList is
 * replaced with the filtered images.
 */
package com.prirerix.home.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lanravo.entity.Bucket;
import com.lanravo.entity.Images;
import com.lanravo.entity.Thumbnails;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ImageManager {
    /**
     * Shared static result: each loadAllBucketList call assigns a new list here once the query and
     * column lookups succeed. If the call fails before that point, the previous value stays.
     */
    public static List<Images> imageList;
    public static List<Bucket> bucketList=new ArrayList<Bucket>();
    /**
     * Returns a newly built list on each call. If any exception occurs, its stack trace is printed
     * and the list built so far is returned, which is empty unless the failure happens while
     * buckets are being copied at the end.
     */
    public static List<Bucket> loadAllBucketList(Context context) {
        List<Bucket> bucketList=new ArrayList<>();
       Cursor imageCursor=null;
        try {
            String[] mImageProjection = {
                    MediaStore.Images.Media._ID, //ID
                    MediaStore.Images.Media.DATA,   //图片路径
                    MediaStore.Images.Media.SIZE,   //图片大小
                    MediaStore.Images.Media.DISPLAY_NAME,    //图片名称
                    MediaStore.Images.Media.SIZE,   //图片大小
                    MediaStore.Images.Media.MIME_TYPE,  //图片类型
                    MediaStore.Images.Media.TITLE,  //图片标题
                    MediaStore.Images.Media.DATE_ADDED,  //图片被添加的时间
                    MediaStore.Images.Media.DATE_MODIFIED, //图片被修改的时间
                    MediaStore.Images.Media.DESCRIPTION, //图片描述
                    MediaStore.Images.Media.PICASA_ID,   //Picasa_id.
                    MediaStore.Images.Media.IS_PRIVATE,  //是否是私有
                    MediaStore.Images.Media.LATITUDE,    //纬度
                    MediaStore.Images.Media.LONGITUDE,    //经度
                    MediaStore.Images.Media.DATE_TAKEN,    //拍摄时间
                    MediaStore.Images.Media.ORIENTATION,   //旋转角度
                    MediaStore.Images.Media.MINI_THUMB_MAGIC,  //miniThumb
                    MediaStore.Images.Media.BUCKET_ID,  //ID  所属文件夹id
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, //所在文件夹名称
            };
            // With a null selection, args and sort order, the query returns all external image
            // rows in the provider's default order.
            imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImageProjection, null, null, null);
            // Column positions are resolved once by name, so the row loop can read values by
            // index.
            int mImageIDIndex = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
            int mImagePathIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int mImageSizeIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
            int mImageDisplayNameIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int mImageTypeIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
            int mImageTitleIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.TITLE);
            int mImageAddedTimeIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
            int mImageModifiedTimeIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            int mImageDescriptionIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION);
            int mImagePicasaIDIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.PICASA_ID);
            int mImageIsPrivateIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.IS_PRIVATE);
            int mImageLatitudeIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
            int mImageLongitudeIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
            int mImageDateTakenIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            int mImageOrientationIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            int mImageMINI_THUMB_MAGICIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);
            int mImageBucketIDIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int mImageBUCKET_DISPLAY_NAME = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // Starts empty, so images from an earlier call never mix with this one.
            imageList=new ArrayList<>();
            if (imageCursor != null) {
                while (imageCursor.moveToNext()) {
                    Images images=new Images();
                    images.set_id(imageCursor.getInt(mImageIDIndex));
                    images.set_data( imageCursor.getString(mImagePathIndex));
                    images.set_size(imageCursor.getInt(mImageSizeIndex));
                    images.set_display_name(imageCursor.getString(mImageDisplayNameIndex));
                    images.setMime_type(imageCursor.getString(mImageTypeIndex));
                    images.setTitle(imageCursor.getString(mImageTitleIndex));
                    images.setDate_added(imageCursor.getLong(mImageAddedTimeIndex));;
                    images.setDate_modified(imageCursor.getLong(mImageModifiedTimeIndex));
                    images.setDescription(imageCursor.getString(mImageDescriptionIndex));
                    images.setPicasa_id(imageCursor.getString(mImagePicasaIDIndex));
                    images.setIsprivate(imageCursor.getInt(mImageIsPrivateIndex));
                    images.setLatitude(imageCursor.getFloat(mImageLatitudeIndex));
                    images.setLongitude(imageCursor.getFloat(mImageLongitudeIndex));
                    images.setDatetaken(imageCursor.getLong(mImageDateTakenIndex));
                    images.setOrientation(imageCursor.getInt(mImageOrientationIndex));
                    images.setMini_thumb_magic(imageCursor.getInt(mImageMINI_THUMB_MAGICIndex));
                    images.setBucket_id(imageCursor.getString(mImageBucketIDIndex));
                    images.setBucket_display_name(imageCursor.getString(mImageBUCKET_DISPLAY_NAME));
                    //路径不能为空，大小须超过100
                    if(StringUtils.isNull(images.get_data()) || images.get_size()<=100)
                    continue;
                    // Inserting at index 0 reverses the cursor order, so rows A, B, C end up as
                    // [C, B, A]. Rows rejected by the check above never get here; a size of 100 is
                    // skipped and 101 is kept.
                    imageList.add(0,images);
                }
            }
            // Thumbnails are fetched only after all images are read, because the loop below
            // matches them by image id.
            Hashtable<String,Thumbnails> thumbnailsHashtable=loadAllThumbnailsSet(context);
            Hashtable<String,Bucket> bucketHashtable=new Hashtable<>();
            for(int i=0;i<imageList.size();i++){
                Images images=imageList.get(i);
                // The key is the image id as a decimal string, the same form loadAllThumbnailsSet
                // uses. An image with no thumbnail row keeps whatever thumbnail it had by default.
                Thumbnails thumbnails=thumbnailsHashtable.get(String.valueOf(images.get_id()));
                if(thumbnails!=null){
                    images.setThumbnails(thumbnails);
                }
                // Images whose data and display name produce the same getBucketPath key share one
                // bucket, whatever their bucket display name.
                Bucket bucket=bucketHashtable.get(StringUtils.getBucketPath(images.get_data(),images.get_display_name()));
                if(bucket!=null){
                    bucket.addImages(images);
                }else{
                    // A new bucket takes its name from the first image that produces this key;
                    // later images only add themselves.
                    bucket=new Bucket();
                    bucket.setName(images.getBucket_display_name());
                    bucket.setPath(StringUtils.getBucketPath(images.get_data(),images.get_display_name()));
                    bucket.addImages(images);
                    bucketHashtable.put(StringUtils.getBucketPath(images.get_data(),images.get_display_name()),bucket);
                }
            }
            // Hashtable iteration order is unspecified, so the order of the returned buckets does
            // not follow image order, even with the insert at index 0.
            for (Map.Entry<String,Bucket> entry : bucketHashtable.entrySet()) {
                Bucket b=entry.getValue();
                bucketList.add(0,b);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs on both success and failure, so the image cursor is released even after an
            // exception.
            if(imageCursor != null && !imageCursor.isClosed()){
                imageCursor.close();
            }
        }
        return bucketList;
    }
    /**
     * Returns a raw Hashtable whose keys are image ids as strings and whose values are Thumbnails.
     * The caller assigns it to a typed map.
     */
    public static Hashtable loadAllThumbnailsSet(Context context){
        Hashtable<String,Thumbnails> thumbnailsHashtable=new Hashtable<>();
        String[] mThumbnailsProjection={
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.DATA,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.KIND,
                MediaStore.Images.Thumbnails.WIDTH,
                MediaStore.Images.Thumbnails.HEIGHT
        };
        // Null selection, args and sort order fetch every thumbnail row in the provider's default
        // order.
        String seleition=null;String[] args=null;
        String sortOrder=null;
            Cursor cursor=context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,mThumbnailsProjection,seleition,args,sortOrder);
           int mThumbnailsIDIndex=cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
           int mThumbnailsDataIndex=cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            int mThumbnailsImage_ID=cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int mThumbnailsKIND=cursor.getColumnIndex(MediaStore.Images.Thumbnails.KIND);
            int mThumbnails_WIDTH=cursor.getColumnIndex(MediaStore.Images.Thumbnails.WIDTH);
            int mThumbnailsHEIGHT=cursor.getColumnIndex(MediaStore.Images.Thumbnails.HEIGHT);
            if(cursor!=null){
                while(cursor.moveToNext()){
                     Thumbnails thumbnails=new Thumbnails();
                     thumbnails.set_id(cursor.getInt(mThumbnailsIDIndex));
                     thumbnails.set_data(cursor.getString(mThumbnailsDataIndex));
                     thumbnails.setImage_id(cursor.getInt(mThumbnailsImage_ID));
                     thumbnails.setKind(cursor.getInt(mThumbnailsKIND));
                     thumbnails.setWidth(cursor.getInt(mThumbnails_WIDTH));
                     thumbnails.setHeight(cursor.getInt(mThumbnailsHEIGHT));
                     // Keyed by the image id, not the thumbnail id. If an image has several
                     // thumbnail rows (for example two kinds), the last row read replaces the
                     // earlier ones.
                     thumbnailsHashtable.put(String.valueOf(cursor.getInt(mThumbnailsImage_ID)),thumbnails);
                }
                // Closed only after the loop has read every row. The map holds copied values, so
                // nothing refers to the cursor afterwards.
                cursor.close();
            }
            return thumbnailsHashtable;
    }
}
