/*
 * Holds the native model data core and the views bound to it. Loading the class loads the sollavia
 * library, and construction calls nativeInitData. attachView and detachView keep a duplicate-free
 * list of views and mirror each change to native code. The bulk methods apply lock, unlock, tree
 * rebuild or unbind to every listed view. finalize unbinds the views and destroys the native core
 * once, guarded by m_dataCorePtr.
 */
package net.sollavia.layer;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class YZModelData {
	/**
	 * Null until the first attachView or detachView. The bulk methods treat null as having no
	 * views.
	 */
	private ArrayList<YZModelView> m_views;
	private YZModelLoader m_modelLoader;

	static {  
	    // Runs at class initialisation, before the constructor's native call can run.
	    System.loadLibrary("sollavia");
	}  
	
	YZModelData() {
		nativeInitData();
	}

	void attachView(final YZModelView view) {
		if(m_views == null){
			m_views = new ArrayList<YZModelView>();
		}
		// contains uses equals, so a view already present is ignored and nativeAttachView runs
		// once per attach.
		if(!m_views.contains(view)){
			m_views.add(view);
			nativeAttachView(view);
		}
	}
	
	void detachView(final YZModelView view) {
		// Creating the list here only avoids a null check. contains is then false, so nothing is
		// detached.
		if(m_views == null){
			m_views = new ArrayList<YZModelView>();
		}
		// Only a listed view is removed and passed to nativedetachView. Unknown views are silently
		// ignored.
		if(m_views.contains(view)){
			m_views.remove(view);
			nativedetachView(view);
		}
	}

	void lockViewsRender() {
		if (m_views == null) {
			return;
		}
		// Locks the views in attach order. unLockViewsRender walks the same list to release them.
		for (YZModelView view : m_views) {
			view.lockRender();
		}
	}

	void unLockViewsRender() {
		if (m_views == null) {
			return;
		}
		for (YZModelView view : m_views) {
			view.unlockRender();
		}
	}

	void updateViewsUI() {
		if (m_views == null) {
			return;
		}
		for (YZModelView view : m_views) {
			// Rebuilds the BIM tree of every attached view, for example after models are loaded or
			// closed.
			view.treeManager().createBIMTree();
		}
	}

	void clearViews() {
		if (m_views == null) {
			return;
		}
		// Unbinds each view but keeps the list, so the views stay attached.
		for (YZModelView view : m_views) {
			view.unbindData();
		}
	}

	YZModelLoader modelLoader() {
		// Created lazily on first request. The same loader, bound to this data, is returned
		// afterwards.
		if (m_modelLoader == null) {
			m_modelLoader = new YZModelLoader(this);
		}
		return m_modelLoader;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Unbinds the views first, then destroys the native core, then drops the loader reference.
		clearViews();
		destructDataCore();
		if (m_modelLoader != null){
			m_modelLoader = null;
		}
	}
	
	/**
	 * Zero means there is no core to destroy. In the shown code, Java only ever resets it to zero.
	 */
	long m_dataCorePtr;
	void destructDataCore() {
		// Guard that makes a repeated call a no-op once the pointer has been zeroed below.
		if (m_dataCorePtr != 0) {
			if (m_views != null) {
				for (YZModelView  view: m_views) {
					view.unbindData();
				}
				// Emptying the list makes later bulk calls and attach checks start from no views.
				m_views.clear();
			}
			nativeDestructorData();
			// Zeroed after native destruction so a second call, for example from finalize, skips
			// it.
			m_dataCorePtr = 0;
		}
	}

	//C++层实现
	native float getLoading();

	native void nativeInitData();

	native void nativeDestructorData();

	native int nativeLoadModelList(List<String> path, boolean hasDefault);

	native boolean nativeCloseAllModel();

	native boolean nativeCloseModels(List<String> path);

	native boolean nativeCloseModel(String path);

	native void nativeSetFontType(String fontPath);

	native void nativeSetFontTypeFromAssets(AssetManager mgr, String fontName);

	native void nativeAttachView(YZModelView view);

	native void nativedetachView(YZModelView view);

	native boolean nativeIsEntityExist(String mypath);

	native String nativeModelPathByGUID(String mypath);

	native int nativeLoadComponent(String mypath);

	native int nativeUnLoadComponent(String mypath);

	native void nativeUnLoadAllComponent();

	native int nativeLoadAxisGrid(String mypath);

	native int nativeUnLoadAxisGrid(String mypath);

	native void nativeUnLoadAllAxisGrid();

	native List<String> nativeGetParameterGroupName();

	native LinkedHashMap<String, LinkedHashMap<String, String>> nativeGetElementParameter(
			String modelPath, boolean bottom);

	native LinkedHashMap<String, LinkedHashMap<String, String>> nativeGetComponentParameter(
			String modelPath, boolean bottom);

	native LinkedHashMap<String, LinkedHashMap<String, String>> nativeGetAssemblyParameter(
			String modelPath, boolean bottom);

	native LinkedHashMap<String, LinkedHashMap<String, String>> nativeGetModelGroupParameter(
			String modelPath, boolean bottom);

	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetGroupRelParameter(
			String modelPath, boolean bottom);

	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetAssemblyRelParameter(
			String modelPath, boolean bottom);

	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetTemplateRelParameter(
			String modelPath, boolean bottom);

	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetAllComponentParameter(
			boolean bottom, boolean filter);

	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetAllAssemblyParameter(
			boolean bottom);

	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetAllModelGroupParameter(
			boolean bottom);

	native List<List<String>> nativeGetAllStoreyParameter();

	native ArrayList<String> nativeObscureComponentSearch(String str, int entity_type);
	
	native ArrayList<String> nativeObscureModelGroupSearch(String str, int entity_type);

	native ArrayList<String> nativeObscureAssemblySearch(String str, int entity_type);

	native ArrayList<String> nativeAccurateComponentSearch(String str, int entity_type);
	
	native ArrayList<String> nativeAccurateModelGroupSearch(String str, int entity_type);

	native ArrayList<String> nativeAccurateAssemblySearch(String str, int entity_type);
}
