package com.prirerix.home.main.newhome.views;

// SKELETON
public class ConfinementTypeView {
}
