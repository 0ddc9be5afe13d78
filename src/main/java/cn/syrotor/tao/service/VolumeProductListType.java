package cn.syrotor.tao.service;

import cn.syrotor.tao.bean.VolumeProductBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 流量产品列表类型 */
final class VolumeProductListType extends TypeToken<List<VolumeProductBean>> {
}
