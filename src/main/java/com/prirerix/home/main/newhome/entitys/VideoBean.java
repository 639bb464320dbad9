/*
 * Column type that adds nothing to ColumnListBean; addColumnList never creates one.
 */
package com.prirerix.home.main.newhome.entitys;

public class VideoBean extends ColumnListBean {
}
