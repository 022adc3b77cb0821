package com.galmenix.service;

/**
 * Field type only (MainActivity.homeWatcher); the field is never assigned.
 */
public class HomeWatcher {
}
