/*
 * Base for background tasks that hold caller objects only through weak references. The background
 * step runs doInBackgroundImpl and captures any exception it throws. On completion the references
 * are read and passed to either onException or the two-argument onPostExecute. An entry may be
 * null by then if its object was collected.
 */
package cn.lmbang.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * AsyncTask：子类实现 doInBackgroundImpl，异常交给 onException（主线程）；可弱引用持有若干对象
 */
public abstract class AsyncWeakTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private final WeakReference<Object>[] refs;
	private Exception exception;

	@SuppressWarnings("unchecked")
	public AsyncWeakTask(Object... objs) {
		// A null varargs array gives zero references, so the hooks then receive an empty array.
		refs = new WeakReference[objs == null ? 0 : objs.length];
		for (int i = 0; i < refs.length; i++) {
			refs[i] = new WeakReference<Object>(objs[i]);
		}
	}

	protected abstract Result doInBackgroundImpl(Params... params) throws Exception;

	@Override
	protected final Result doInBackground(Params... params) {
		try {
			return doInBackgroundImpl(params);
		} catch (Exception e) {
			// Kept for onPostExecute; the null returned here is not delivered, because the
			// exception branch is taken instead.
			exception = e;
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Result result) {
		Object[] objs = new Object[refs.length];
		for (int i = 0; i < refs.length; i++) {
			objs[i] = refs[i].get();
		}
		if (exception != null) {
			onException(objs, exception);
		} else {
			onPostExecute(objs, result);
		}
	}

	protected void onPostExecute(Object[] objs, Result result) {
	}

	protected void onException(Object[] objs, Exception e) {
		// By default it only prints the stack trace; subclasses override it to react to failures.
		e.printStackTrace();
	}
}
