/*
 * Holds a process-wide picked-application list and a full candidate list, and reports pick changes
 * on the "application_category" bus channel; setAllPick rebuilds the picked list from the
 * candidates.
 */
package cn.tellazo.user.manager

import cn.tellazo.basiclib.pojo.app.ApplicationResponse
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.user.bus.ApplicationManagerBus

object ApplicationCategoryManager {
    private val apps: MutableList<ApplicationResponse> =ArrayList()
    private val allApps:MutableList<ApplicationResponse> =ArrayList()

    /**
     * Posts MODEL_PICK_COMPLETE before each add, so setAllPick over three candidates posts three
     * times and over none posts nothing.
     */
    fun addApplication(app: ApplicationResponse) {
        LiveDataBus.get().with("application_category", ApplicationManagerBus::class.java)
            .postValue(ApplicationManagerBus.MODEL_PICK_COMPLETE)
        apps.add(app)
    }

    fun setAllApp(app: ApplicationResponse) {
        allApps.add(app)
    }

    fun clearAllApp(){
        allApps.clear()
    }

    fun setAllPick() {
            apps.clear()
            for (response in allApps){
               addApplication(response)
            }

    }

    /**
     * Clears without posting MODEL_PICK_CLEAR, unlike emptying the list through deleteApplication.
     */
    fun clearAllPick(){
            apps.clear()
       }

    /**
     * MODEL_PICK_CLEAR is posted whenever the list ends up empty, even if app was not in it.
     */
    fun deleteApplication(app: ApplicationResponse) {
        apps.remove(app)
        if (apps.isEmpty()) {
            LiveDataBus.get()
                .with("application_category", ApplicationManagerBus::class.java)
                .postValue(ApplicationManagerBus.MODEL_PICK_CLEAR)
        }
    }

    fun addApplicationPick() {
    }

    fun getApps(): List<ApplicationResponse> {
        return apps
    }

    fun refresh() {
        apps.clear()
    }
}
