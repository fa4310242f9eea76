/*
 * Creates the shared instance lazily through the subclass's createInstance on the first reference
 * and counts references. When the count returns to zero it destroys and nulls the instance, so the
 * next reference builds a new one. All methods synchronize on this object.
 */
package com.rentanex.drivedroid.core;

public abstract class RecreatableInstance<T extends Destroyable> implements Instance<T>
{
	private int referenceCount;
	private T _instance;

	public RecreatableInstance()
	{
		_instance = null;
		referenceCount = 0;
	}

	protected abstract T createInstance();

	// instance

	@Override
	public synchronized Reference<T> reference()
	{
		if (_instance == null)
			_instance = createInstance();

		referenceCount++;
		return new Reference<>(this);
	}

	@Override
	public synchronized T instance()
	{
		return _instance;
	}

	@Override
	public synchronized void dereference()
	{
		referenceCount--;

		if (referenceCount == 0)
		{
			_instance.destroy();
			_instance = null;
		}
		else if (referenceCount < 0)
		{
			throw new RuntimeException("Unreferenced twice!");
		}
	}
}
