package com.galmenix.adapter;

/**
 * Field type only (MainActivity.menuAdapter); the field is never assigned.
 */
public class MenuAdapter {
}
