package com.lanravo.entity;

public class PregAlbumPhoto {
}
