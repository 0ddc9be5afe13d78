package cn.syrotor.tao.service;

import cn.syrotor.tao.bean.ThirdAdbean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 第三方广告列表类型 */
final class ThirdAdListType extends TypeToken<List<ThirdAdbean>> {
}
