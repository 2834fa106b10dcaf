package com.evvovio.companyshow.util.beanrefui;

/**
 * 类与类之间的关系(BaseApplication只保存它)
 */
public class BeanRef {
}
