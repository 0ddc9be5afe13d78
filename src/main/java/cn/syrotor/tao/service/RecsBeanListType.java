package cn.syrotor.tao.service;

import cn.syrotor.tao.bean.RecsBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 推荐位列表类型 */
final class RecsBeanListType extends TypeToken<List<RecsBean>> {
}
