/*
 * Single-method callback that receives one result object from an asynchronous task.
 */
package com.solrotor.bag.service;

/**
 * 异步任务回调
 */
public interface WebCallBack {
    void back(Object obj);
}
