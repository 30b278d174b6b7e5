// Java holds native objects as int handles: on a 64-bit host a pointer does not fit, so a handle
// is an index (from 1) into a table of the objects of one kind. Handle 0 is no object.
#ifndef FLIGHTDIRECTOR_HANDLES_H
#define FLIGHTDIRECTOR_HANDLES_H

#include <mutex>
#include <vector>

template <class T> class Handles
{
public:
	int add(T* object)
	{
		std::lock_guard<std::mutex> lock(mutex);
		if (freeSlots.empty())
		{
			objects.push_back(object);
			return (int)objects.size();
		}
		int slot = freeSlots.back();
		freeSlots.pop_back();
		objects[slot] = object;
		return slot + 1;
	}

	T* get(int handle)
	{
		std::lock_guard<std::mutex> lock(mutex);
		return handle > 0 && handle <= (int)objects.size() ? objects[handle - 1] : nullptr;
	}

	// Takes the object out of the table and deletes it.
	void remove(int handle)
	{
		T* object = nullptr;
		{
			std::lock_guard<std::mutex> lock(mutex);
			if (handle > 0 && handle <= (int)objects.size() && objects[handle - 1])
			{
				object = objects[handle - 1];
				objects[handle - 1] = nullptr;
				freeSlots.push_back(handle - 1);
			}
		}
		delete object;
	}

private:
	std::vector<T*> objects;
	std::vector<int> freeSlots;
	std::mutex mutex;
};

#endif
