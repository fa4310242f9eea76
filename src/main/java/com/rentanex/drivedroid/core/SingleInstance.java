/*
 * Wraps an instance supplied at construction and counts references to it. When the count drops to
 * zero the instance is destroyed and further reference calls throw, so unlike RecreatableInstance
 * it is never rebuilt. These methods are not synchronized.
 */
package com.rentanex.drivedroid.core;

public class SingleInstance<T extends Destroyable> implements Instance<T>
{
	private int referenceCount;
  private T _instance;
	private boolean destroyed;

	public SingleInstance(T instance)
  {
		_instance = instance;
		referenceCount = 0;
		destroyed = false;
  }

	@Override
  public Reference<T> reference()
  {
		if (destroyed)
		{
			throw new RuntimeException("Instance is destroyed");
		}
		referenceCount++;
		return new Reference<>(this);
  }

	@Override
  public T instance()
  {
		return _instance;
  }

	@Override
  public void dereference()
  {
		referenceCount--;
		if (referenceCount == 0)
		{
			_instance.destroy();
			destroyed = true;
		}
		else if (referenceCount < 0)
		{
			throw new RuntimeException("Unreferenced twice!");
		}
  }
}
