package cn.syrotor.tao.service;

import cn.syrotor.tao.bean.PckBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 套餐列表类型 */
final class PckBeanListType extends TypeToken<List<PckBean>> {
}
