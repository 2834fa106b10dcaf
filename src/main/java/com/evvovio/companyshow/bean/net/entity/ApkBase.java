package com.evvovio.companyshow.bean.net.entity;

/**
 * 有更新的app(BaseApplication只保存它)
 */
public class ApkBase {
}
