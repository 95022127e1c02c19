/*
 * Loads a fragment's data once, and only when it is needed. lazyLoad runs the first time the
 * fragment is both marked visible through setUserVisibleHint and has its root view inflated in
 * onCreateView, from whichever of the two happens second. After that isLazyLoadPending stays
 * false, so hiding and showing the fragment again never reloads. Subclasses supply the layout id,
 * initView and lazyLoad. They read views through findView, which caches lookups by id in
 * viewCache.
 */
package com.telrira.aiwirte.base;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * 异步加载数据的Fragment -- 懒加载模式
 */
public abstract class BaseAsyncLazyFragment extends BaseHttpFragment {


    public boolean isVisibleToUser = false; //fragment当前是否可见
    public boolean isViewCreated = false;  //rootView是否已经创建（是否调用了onCreatedView方法）
    /**
     * Starts true and is only ever set to false, right after lazyLoad runs; nothing here resets
     * it, even when the view is created again.
     */
    public boolean isLazyLoadPending = true; //防止懒加载出现两次
    public View rootView;  //当前fragment中的根view
    public SparseArray viewCache;
    public FragmentActivity activity;


    /**
     * 通过viewID拿到view，rootView未创建时返回null
     */
    public final View findView(int viewId) {
        View view = null;
        if (rootView != null) {
            // viewCache is created together with rootView in onCreateView, so it is non-null
            // whenever this branch runs. An id missing from the layout gives null from
            // findViewById; that null is stored, but get still returns null, so every later call
            // searches the view tree again.
            view = (View) viewCache.get(viewId);
            if (view == null) {
                view = rootView.findViewById(viewId);
                viewCache.put(viewId, view);
            }
        }
        return view;
    }


    /**
     * 当前fragment所使用的布局图
     */
    public abstract int getLayoutId();


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //创建一个rootView，用它来获取fragment下所有子view
        rootView = inflater.inflate(getLayoutId(), container, false);

        //新建一个以view的id为键，view的实例为值的view缓存
        viewCache = new SparseArray();

        // initView runs before isViewCreated is set and before activity is assigned, so on first
        // creation activity is still null inside initView.
        initView();//初始化view

        isViewCreated = true ;//rootView已经创建

        activity = getActivity() ;//获取当前activity上下文

        //判断是否需要懒加载、当前fragment是否是可见状态、rootView是否已经创建
        if(isLazyLoadPending && isVisibleToUser && isViewCreated) {
            lazyLoad() ;//异步加载
            isLazyLoadPending = false ;
        }

        return rootView ;
    }

    /**
     * 对当前布局中的视图进行相对的初始化
     */
    public abstract void initView();


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 异步加载数据
     */
	public abstract void lazyLoad();


    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            this.isVisibleToUser = true ;
            //判断是否需要懒加载、rootView是否已经创建
            if(isLazyLoadPending && isViewCreated) {
                lazyLoad() ;
                isLazyLoadPending = false ;	//完成首次加载数据，不需要再加载
            }
        }else {
            this.isVisibleToUser = false ;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
