package cn.tellazo.task.entity

/**
 * 子任务审核未通过传递数据Bean
 */
data class TaskNotPassEntity(
        var uuid: String,// 子任务uuid
        var reason: String// 不通过理由
)
