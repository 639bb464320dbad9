package com.prirerix.home.main.baby;

// SKELETON
public class PregPostpartumModifyDialog {
}
